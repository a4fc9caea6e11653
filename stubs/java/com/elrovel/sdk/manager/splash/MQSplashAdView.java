/*
 * Stand-in for the splash-ad view of the "MQ" ad aggregator SDK (com.elrovel.sdk), which is not
 * served and is not rebuilt. It shows a plain placeholder ad and answers through SplashAdCallBack as
 * an ad network would: an empty ad id fails (code 4001); otherwise the placeholder shows (onAdShow),
 * a tap on it is a click (onAdClick), "跳过" skips and closes (onAdSkipped, onAdClose), and after
 * SHOW_MS it completes and closes (onAdComplete, onAdClose).
 */
package com.elrovel.sdk.manager.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrovel.sdk.callback.SplashAdCallBack;

public class MQSplashAdView extends FrameLayout {
    public static final long SHOW_MS = 5000L;

    private final String adId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdCallBack callBack;
    private boolean closed;

    public MQSplashAdView(Activity activity, String adId, ViewGroup container) {
        super(activity);
        this.adId = adId;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSplashAdCallBack(SplashAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAd() {
        handler.post(() -> {
            if (callBack == null) {
                return;
            }
            if (adId == null || adId.trim().isEmpty() || "null".equals(adId)) {
                callBack.onAdFail(4001, "empty ad id");
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("广告 " + adId);
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.DKGRAY);
            ad.setOnClickListener(v -> callBack.onAdClick());
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView skip = new TextView(getContext());
            skip.setText("跳过");
            skip.setTextColor(Color.WHITE);
            skip.setPadding(24, 12, 24, 12);
            skip.setOnClickListener(v -> {
                callBack.onAdSkipped();
                close();
            });
            addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            callBack.onAdShow();
            handler.postDelayed(() -> {
                callBack.onAdComplete();
                close();
            }, SHOW_MS);
        });
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        callBack.onAdClose();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        closed = true;
    }
}
