/*
 * Stand-in for the insert/feed ad loader of the ad SDK the app's screens call, which is not served
 * and is not rebuilt. loadAd shows a plain placeholder ad in a dialog and answers through
 * InterstitialAdListener as an ad network would: an empty ad id fails (code 4001); otherwise the
 * ad loads and shows (onAdLoaded, onExposure), a tap on it is a click (onADClick), "关闭" closes it
 * (onADClose). loadAd(container, listener) puts the placeholder ad into the caller's view instead
 * (a feed ad among other content): it loads and shows the same way, a tap on it is a click.
 */
package a.c.nn.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedAdLoader {
    private final Activity activity;
    private final String adId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public FeedAdLoader(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    public void loadAd(InterstitialAdListener listener) {
        handler.post(() -> {
            if (!loaded(listener)) {
                return;
            }
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.DKGRAY);
            TextView ad = adView(listener);
            ad.setMinHeight(400);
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
                release();
                listener.onADClose();
            });
            dialog.show();
            listener.onExposure();
        });
    }

    public void loadAd(ViewGroup container, InterstitialAdListener listener) {
        handler.post(() -> {
            if (!loaded(listener)) {
                return;
            }
            TextView ad = adView(listener);
            ad.setBackgroundColor(Color.DKGRAY);
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onExposure();
        });
    }

    /** False (after telling the listener of an empty ad id) when no ad is shown; true once loaded. */
    private boolean loaded(InterstitialAdListener listener) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (adId == null || adId.trim().isEmpty()) {
            listener.onAdFailed(4001);
            return false;
        }
        listener.onAdLoaded();
        return true;
    }

    /** The ad's placeholder: its id as text; a tap is the ad's click. */
    private TextView adView(InterstitialAdListener listener) {
        TextView ad = new TextView(activity);
        ad.setText("广告 " + adId);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> listener.onADClick());
        return ad;
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        release();
    }
}
