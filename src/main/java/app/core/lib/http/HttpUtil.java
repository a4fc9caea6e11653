package app.core.lib.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Plain GETs to the local download engine; the callback runs on OkHttp's thread. */
public final class HttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface HttpCallback {
        void onFailure(IOException e);

        void onResponse(Response response);
    }

    private HttpUtil() {
    }

    public static void get(String url, HttpCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    callback.onResponse(r);
                }
            }
        });
    }
}
