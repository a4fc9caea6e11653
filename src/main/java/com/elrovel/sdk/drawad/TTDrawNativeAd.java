/*
 * Loads up to two express draw-feed ads through the openadsdk library, renders each one, and
 * reports the rendered views to a DrawNativeAdCallBack. load clamps the count, resets the shared
 * state and calls loadAd. The load listener attaches video and interaction listeners to each ad,
 * starts its render and arms a 1500 ms timeout. The fields cached and ads are shared by the render
 * callbacks and the timeout; whichever first finds the load finished reports the list once through
 * notifyAdCached, and later reporters are shut out. destroy releases the loaded ads and drops the
 * callback so later events go nowhere.
 */
package com.elrovel.sdk.drawad;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.manager.draw.MQDrawAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.ttsdk.TTAdSdkHelper;
import com.elrovel.sdk.utils.Logger;
import com.elrovel.sdk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TTDrawNativeAd implements DrawAd {
    private static TTDrawNativeAd instance;
    private static final String TAG = "TTDrawAd";
    private Activity activity;
    private TTAdNative adNative;
    private String prefix = "广点通：";
    private List<MQNativeAd> ads;
    private List<TTNativeExpressAd> expressAds;
    private DrawNativeAdCallBack callback;
    private int adCount;
    private boolean cached = false;

    public TTDrawNativeAd() {}

    @Override
    public void load(Activity act, String scene, KuaiShuaAd kuaishuaAd, int adNum, DrawNativeAdCallBack callback) {
        // A null ad config returns without any callback, so the caller hears neither success nor
        // failure.
        if (kuaishuaAd == null) {
            return;
        }
        // getAdManager is evaluated before the getAppContext argument, and it may run setup, which
        // is what stores the context that getAppContext returns.
        adNative = TTAdSdkHelper.getAdManager(kuaishuaAd.appID).createAdNative(TTAdSdkHelper.getAppContext());
        TTAdSdkHelper.getAdManager(kuaishuaAd.appID).requestPermissionIfNecessary(TTAdSdkHelper.getAppContext());
        this.activity = act;
        this.callback = callback;
        adCount = adNum;
        // Clamps the request to the range one to two: 5 becomes 2, 1 stays 1, and 0 or -3 become
        // 1.
        if (adNum >= 2) {
            adCount = 2;
        }
        if (adNum <= 0) {
            adCount = 1;
        }
        // Reset per load, since a true value left from an earlier load would suppress this load's
        // report; the list is dropped so an earlier load's renders and timeout no longer report.
        cached = false;
        ads = null;
        loadAd(kuaishuaAd.posID);
    }

    private void loadAd(String posId) {
        // The express view is requested at full screen width and height, and setAdCount uses the
        // count clamped in load, so loadAd must run after load has set adCount.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                .setImageAcceptedSize(500, 500)
                .setAdCount(adCount)
                .build();
        //调用feed广告异步请求接口
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log(TAG, "loadExpressDrawFeedAd：" + message);
                if (callback != null) {
                    callback.onAdFail(code, prefix + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                Logger.log(TAG, "onNativeExpressAdLoad：" + ttNativeExpressAds.size());
                // An empty result is reported at once as an empty list.
                if (ttNativeExpressAds.isEmpty()) {
                    Logger.log(TAG, "广告为空");
                    ads = new ArrayList<>();
                    notifyAdCached();
                    return;
                }
                expressAds = ttNativeExpressAds;
                // The new list is stored in ads and also kept as loaded, so the render callbacks
                // and the timeout can check ads == loaded to tell whether this is still the
                // current load; a later load replaces ads and silences them. finishedCount is a
                // one-element array because the anonymous listeners can capture only effectively
                // final locals, yet they must share one counter.
                final List<MQNativeAd> loaded = ads = new ArrayList<>();
                final int[] finishedCount = {0};
                final int adTotal = ttNativeExpressAds.size();
                for (int i = 0; i < ttNativeExpressAds.size(); i++) {
                    ttNativeExpressAds.get(i).setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        // Of the video events, only start, completion and error are forwarded; a
                        // video error goes to onAdFail with its numeric code also used as the
                        // message text.
                        @Override
                        public void onVideoAdStartPlay() {
                            if (callback != null) {
                                callback.onVideoStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused() {

                        }

                        @Override
                        public void onVideoAdContinuePlay() {

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {

                        }

                        @Override
                        public void onVideoAdComplete() {
                            if (callback != null) {
                                callback.onVideoPlayComplete();
                            }
                        }

                        @Override
                        public void onVideoError(int what, int extra) {
                            Logger.log(TAG, "onVideoError：" + what);
                            if (callback != null) {
                                callback.onAdFail(what, prefix + what);
                            }
                        }

                        @Override
                        public void onVideoLoad() {
                        }

                        @Override
                        public void onClickRetry() {
                            Logger.log(TAG, "onClickRetry!");
                        }
                    });
                    ttNativeExpressAds.get(i).setCanInterruptVideoPlay(true);

                    ttNativeExpressAds.get(i).setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (callback != null) {
                                callback.onAdClick();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (callback != null) {
                                callback.onAdShow();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Logger.log(TAG, "onRenderFail：" + code);
                            finishedCount[0]++;
                            if (finishedCount[0] >= adTotal) {
                                if (callback != null && !cached && ads == loaded) {
                                    notifyAdCached();
                                }
                            }
                            if (callback != null) {
                                callback.onAdFail(code, prefix + msg);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Logger.log(TAG, "onRenderSuccess：");
                            finishedCount[0]++;
                            MQDrawAd drawAd = new MQDrawAd();
                            drawAd.viewAd = view;
                            loaded.add(drawAd);
                            if (finishedCount[0] >= adTotal) {
                                if (callback != null && !cached && ads == loaded) {
                                    notifyAdCached();
                                }
                            }
                        }
                    });
                    ttNativeExpressAds.get(i).render();
                }
                startTimeout(loaded);
            }
        });
    }

    /**
     * Reports whatever has rendered within 1500 ms, possibly an empty list, unless the renders
     * have already reported or a newer load has replaced ads. new Handler() posts to the Looper of
     * the thread that delivered the load result.
     */
    private void startTimeout(final List<MQNativeAd> loaded) {
        Logger.log(TAG, "delay");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "超时");
                if (!cached && ads == loaded) {
                    notifyAdCached();
                }
            }
        }, 1500);
    }

    /**
     * synchronized serialises reports coming from render callbacks and the timeout. cached is set
     * even when callback is null, so no later path reports for this load.
     */
    private synchronized void notifyAdCached() {
        if (callback != null) {
            callback.onAdCached(ads);
        }
        cached = true;
    }

    @Override
    public void destroy() {
        if (expressAds != null) {
            for (TTNativeExpressAd ad : expressAds) {
                ad.destroy();
            }
            expressAds = null;
        }
        callback = null;
        activity = null;
    }
}
