/*
 * Stand-in for the ad SDK's download environment (an outside library, not served): one OkHttp
 * client, the main-thread handler the callbacks go through, and the keys of running downloads.
 */
package adsdk.core.net.client;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import okhttp3.OkHttpClient;

public final class DownloadEnvironment {
    private static final DownloadEnvironment INSTANCE = new DownloadEnvironment();
    private final OkHttpClient client = new OkHttpClient();
    private final Collection<String> running = Collections.synchronizedSet(new HashSet<>());

    public static DownloadEnvironment getInstance() {
        return INSTANCE;
    }

    /** The shared client (the flag, whether to log, changes nothing here). */
    public OkHttpClient getHttpClient(boolean log) {
        return client;
    }

    public Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public Collection<String> getRunningTasks() {
        return running;
    }
}
