/*
 * Stand-in for the reward-video loader of the "MQ" ad aggregator SDK (com.elrovel.sdk), which is
 * not served and is not rebuilt. loadAd answers through the app's RewardVideoListener as an ad
 * network would: an empty ad id fails (onError 4001); otherwise the video is cached
 * (onRewardVideoCached), shows as a plain placeholder dialog (onAdShown), a tap on it is a click
 * (onAdClicked), and "关闭" ends it (onVideoComplete, onRewardVerify, onAdClosed).
 */
package com.elrovel.sdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import a.c.nn.interstitial.RewardVideoListener;

public class MQRewardVideoLoader {
    private Activity activity;
    private final String adId;
    private final MQRewardProperty property;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public MQRewardVideoLoader(Activity activity, String adId, MQRewardProperty property) {
        this.activity = activity;
        this.adId = adId;
        this.property = property;
    }

    public void loadAd(RewardVideoListener listener) {
        handler.post(() -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (adId == null || adId.trim().isEmpty()) {
                listener.onError(4001);
                return;
            }
            listener.onRewardVideoCached();
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.DKGRAY);
            TextView ad = new TextView(activity);
            ad.setText("激励视频 " + adId);
            ad.setTextColor(Color.WHITE);
            ad.setGravity(Gravity.CENTER);
            ad.setMinHeight(600);
            ad.setOnClickListener(v -> listener.onAdClicked());
            TextView close = new TextView(activity);
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setGravity(Gravity.CENTER);
            close.setPadding(24, 24, 24, 24);
            box.addView(ad);
            box.addView(close);
            dialog = new Dialog(activity);
            dialog.setContentView(box);
            dialog.setCancelable(false);
            close.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onVideoComplete();
                listener.onRewardVerify();
                listener.onAdClosed();
            });
            dialog.show();
            listener.onAdShown();
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
    }
}
