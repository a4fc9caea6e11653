/*
 * Lazily initialises the openadsdk library and keeps the context used for it. getAdManager runs
 * setup on demand. setup stores the context and initialises only when the app id is usable, and
 * init picks an asynchronous or synchronous init path by the library's version string. The static
 * initialized flag gates every path, so initialisation keeps being attempted until it is recorded
 * as done.
 */
package com.elrovel.sdk.ttsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elrovel.sdk.AppConfig;
import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.utils.Logger;

public class TTAdSdkHelper {

    /**
     * Set true at once on the synchronous path, but only in the success callback on the
     * asynchronous one; until then, each getAdManager call reaches init again.
     */
    private static boolean initialized ;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private static TTAdConfig buildConfig(String appid) {
        return new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(true)
                .appName(AppConfig.APP_NAME)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false)
                .build();
    }

    private static void init(Context context,String appid) {
        if (!initialized) {
            Logger.log("doInit  " + TTAdSdk.getAdManager().getSDKVersion());
            TTAdSdk.getAdManager().getSDKVersion();
            // For this one version string, init takes a callback and the flag waits for success. A
            // failure leaves the flag false, so the next getAdManager retries.
            if (TTAdSdk.getAdManager().getSDKVersion().equals("4.3.0.6")) {
                TTAdSdk.init(context, buildConfig(appid), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        setInitialized(true);
                        TTInitNotifier.onInitSuccess(appid);
                    }

                    @Override
                    public void fail(int code,String s) {
                    }
                });
            }else{
                TTAdSdk.init(context, buildConfig(appid));
                initialized = true;
            }
        }
    }

    public static boolean setInitialized(boolean initialized) {
        return TTAdSdkHelper.initialized = initialized;
    }

    public static TTAdManager getAdManager(String appid) {
        if (!initialized) {
            setup(MQSDK.application, appid);
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * The context is stored even when the app id is empty, 1 or 0 and init is skipped. In that
     * case initialized stays false, and getAdManager returns the manager without initialising it.
     */
    public static void setup(Context context,String appid) {
        TTAdSdkHelper.appContext = context;
        if (!TextUtils.isEmpty(appid) && !appid.equals("1") && !appid.equals("0")) {
            init(context,appid);
        }

    }

}
