package com.welnetra.common.ui.oneself;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.lib.stack.ActivityStack;
import cn.www.jiguang.AppTestSupport;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared setup of the Mine-area tests: a logged-in user, a fragment host, the screens started. */
public final class MineTestSupport {
    private MineTestSupport() {
    }

    public static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /** A fresh start: no open screens, a logged-out guest. */
    public static void reset() throws Exception {
        AppTestSupport.server();
        ActivityStack.getInstance().finishAll();
        config().edit().clear().commit();
    }

    /** Logs the account in on the stub server and stores the user as the login screen does. */
    public static void loginAs(String account, String password) throws Exception {
        String url = AppTestSupport.server().baseUrl() + "api/public/login";
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("account", account).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject user = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("result");
            config().edit().putInt("user_id", user.get("user_id").getAsInt())
                    .putString("token", user.get("token").getAsString())
                    .putString("nickname", user.get("nickname").getAsString())
                    .putString("head_img", user.get("head_img").getAsString())
                    .putInt("login_status", 1).commit();
        }
    }

    /** Registers a new account, logs it in and adds the videos to its favourites on the stub server. */
    public static void newUserWithFavourites(int... videoIds) throws Exception {
        String account = "fav" + System.nanoTime() % 1_000_000_000L;
        post("api/public/register", new FormBody.Builder().add("account", account).add("password", "secret789").build(), null);
        loginAs(account, "secret789");
        for (int id : videoIds) {
            post("api/user_vod/add", new FormBody.Builder().add("vod_id", String.valueOf(id)).build(),
                    config().getString("token", ""));
        }
    }

    private static void post(String path, FormBody form, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(AppTestSupport.server().baseUrl() + path).post(form);
        if (token != null) request.header("token", token);
        new OkHttpClient().newCall(request.build()).execute().close();
    }

    /** The fragment shown in a plain activity. */
    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The class names of the screens the activity started since the last call, oldest first. */
    public static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(0, next.getComponent().getClassName());
        }
        return names;
    }
}
