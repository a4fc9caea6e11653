/*
 * Loads a splash ad under a deadline. requestAd sets a timeout on the ad executor's looper and
 * then starts a splash load with this object as the callback. The finished flag decides which
 * outcome counts. fail reports only when nothing has finished yet, and onAdsLoaded cancels the
 * timeout and marks the load finished before it builds a video ad from the first creative. Errors
 * reach the listener on the main thread.
 */
package a.c.nn.ads;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import a.c.nn.adrequest.SplashLoader;
import a.c.nn.api.AdNative;
import app.ad.qy.AdRequest;
import a.c.nn.thread.AdExecutor;
import a.c.nn.tracking.AdCreative;
import a.c.nn.tracking.AdPolicy;

public final class SplashAd extends AdWrapper {

    public final Handler handler;
    /**
     * The first of timeout, failure or loaded ads wins, and every later fail call does nothing.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Runs on the handler's looper and reports code 11 through fail.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            fail(11, "splash time out.");
        }
    };

    public SplashAd(Context context, AdRequest adRequest, AdNative.AdLoadListener listener) {
        super(context, adRequest, listener);
        this.handler = new Handler(AdExecutor.getLooper());
    }

    public void requestAd() {
        // reports a timeout unless a result arrives first
        int timeout = Math.max(adRequest.getTimeout(), 1380);
        handler.postDelayed(timeoutTask, timeout);
        new SplashLoader().load(adRequest, 100, this);
    }

    @Override
    public void fail(int code, String message) {
        // compareAndSet lets only the first call through, even when the timeout and a load failure
        // race on different threads.
        if (finished.compareAndSet(false, true)) {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, message);
                    }
                });
            }
            // A failure other than a timeout starts a preload when the request is enabled, but a
            // timeout never does.
            if (code != 11 && adRequest.isEnabled()) {
                SplashLoader.preload(adRequest, 100);
            }
        }
    }

    @Override
    public void onAdsLoaded(AdPolicy adPolicy) {
        List<AdCreative> creatives = adPolicy.getCreatives();
        // With no creative the pending timeout ends the load as error 11.
        if (creatives == null || creatives.isEmpty()) {
            return;
        }
        // Removing the timeout keeps a pending code 11 from firing, and setting finished makes any
        // later fail call do nothing.
        handler.removeCallbacks(timeoutTask);
        finished.set(true);
        VideoAd videoAd = new VideoAd(context, adRequest, creatives.get(0));
        videoAd.setCallback(new VideoAd.Callback() {

        });
    }


}
