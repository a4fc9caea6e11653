package com.welnetra.common.basis.init;

import android.app.Application;

import com.welnetra.common.basis.serivce.NetBroadcastReceiver;
import com.welnetra.common.data.entry.ApiconfEntry;
import com.welnetra.common.data.entry.adenter.AdInfoEntry;

import java.util.List;

import app.core.lib.stack.ActivityStack;

/** The application: the app-wide context and the state the screens share. */
public class MyApplication extends Application {
    private static MyApplication instance;
    /** The connectivity receiver the launch screen registers while offline. */
    public static NetBroadcastReceiver netReceiver;
    /** The ad positions last fetched from /api/ad/get_list. */
    public static AdInfoEntry adInfoEntry;
    /** The clipboard text the launch screen found the invite code in. */
    public static String inviteCode;
    /** The API domains of the init answer's sys_conf.api_conf. */
    public static List<ApiconfEntry> apiConfList;
    /** The port of the local download engine's control server; 0 while none runs. */
    public static int port;
    /** Set to 0 when the recommend list (re)starts its refresh. */
    public static int flag;
    /** Set to 0 when a channel page (re)starts from its first page. */
    public static int currentPage;

    private static final long START_TIME = android.os.SystemClock.elapsedRealtime();

    /** Milliseconds since the app started. */
    public static long getElapsedMillis() {
        return android.os.SystemClock.elapsedRealtime() - START_TIME;
    }

    /** Fetches the ad positions again. */
    public static void refreshAds() {
        com.welnetra.common.utils.init.ApiBasisUtil.Companion.getAdPositionInfo();
    }

    /** Keeps a value under key in the preferences group name. */
    public void saveConfig(String name, String key, String value) {
        getSharedPreferences(name, 0).edit().putString(key, value).apply();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }

    /**
     * Starts the ad SDKs with the app ids of the ad_appid config. The ad SDKs are not part of
     * this build (see README), so there is nothing to start.
     */
    public static void initAdSdk(boolean showAd, String sdk1, String sdk2, String sdk4) {
    }

    /** Hands a changed p2p config to the local download engine; none runs in this build yet. */
    public static void reloadConfig() {
    }
}
