/*
 * Loads a batch of unified native ads through the com.qq.e ads library and turns each one into a
 * draw ad view built from the td_layout_continer_draw layout. load registers the object as a
 * lifecycle listener for the activity and passes itself as the load listener, so results arrive in
 * onADLoaded or onNoAD. onADLoaded fills each view's title, description and action button, binds
 * the button as the clickable view, attaches event and media listeners, and hands the finished
 * list to onAdCached in one call. The loaded ad data list is shared with the lifecycle callbacks,
 * which resume the ads in onResume and destroy them in onDestroy or destroy.
 */
package com.elrovel.sdk.drawad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovel.sdk.R;
import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.image.ImageLoader;
import com.elrovel.sdk.lifecycle.ActivityLifecycleListener;
import com.elrovel.sdk.lifecycle.LifecycleRegistry;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.manager.draw.MQDrawAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.utils.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TencentDrawNativeAd implements DrawAd, NativeADUnifiedListener, ActivityLifecycleListener {
    private String TAG = "MoQi_TencentDrawNativeAd";
    private NativeUnifiedAD nativeAd;
    private List<NativeUnifiedADData> adDataList;
    private DrawNativeAdCallBack callback;
    private Context context;

    public TencentDrawNativeAd() {
    }

    @Override
    public void load(Activity act, String scene, KuaiShuaAd kuaishuaAd, int adNum, DrawNativeAdCallBack callback) {
        // context is the activity itself and is used later to inflate views and bind ads, so it
        // must be set before loading. adNum is passed to loadData as is, with no clamping.
        this.context = act;
        this.callback = callback;
        // Registering ties this activity's onResume and onDestroy to the loaded ads.
        LifecycleRegistry.getInstance().register(act, this);
        loadAd(act, kuaishuaAd, adNum);
    }

    private void loadAd(Activity act, KuaiShuaAd kuaishuaAd, int adNum) {
        // Each load makes a new NativeUnifiedAD with this object as listener; adDataList is
        // replaced when the new result arrives.
        nativeAd = new NativeUnifiedAD(act, kuaishuaAd.posID, this);
        nativeAd.loadData(adNum);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(TAG, "onCreate");
    }

    @Override
    public void onStart() {
        Logger.log(TAG, "onStart");
    }

    @Override
    public void onResume() {
        Logger.log(TAG, "onResume");
        // Before any result arrives, or after destroy, there is nothing to resume.
        if (adDataList == null) {
            return;
        }
        for (NativeUnifiedADData data : adDataList) {
            data.resume();
        }
    }

    @Override
    public void onPause() {
        Logger.log(TAG, "onPause");
    }

    @Override
    public void onStop() {
        Logger.log("TTTT", "onStop");
    }

    @Override
    public void onDestroy() {
        // Destroys the ads when the activity ends and nulls the list, so a later destroy or
        // onResume finds nothing.
        if (adDataList == null) {
            return;
        }
        for (NativeUnifiedADData data : adDataList) {
            data.destroy();
        }
        adDataList = null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG, "onActivityResult");
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Logger.log(TAG, "广点通DRAW:onADLoaded数量:" + list.size());
        adDataList = list;
        List<MQNativeAd> drawAdList = new ArrayList<>();
        for (NativeUnifiedADData data : list) {
            View adView = LayoutInflater.from(context).inflate(R.layout.td_layout_continer_draw, null, false);
            NativeAdContainer adContainer = adView.findViewById(R.id.tencent_continer_draw);
            MediaView videoView = adView.findViewById(R.id.tencent_draw_media);
            ImageView img = adView.findViewById(R.id.tencent_draw_img);
            Button btn = adView.findViewById(R.id.tencent_draw_check);
            TextView name = adView.findViewById(R.id.tencent_draw_title);
            TextView des = adView.findViewById(R.id.tencent_draw_describe);
            name.setText(data.getTitle());
            des.setText(data.getDesc());
            bindButtonText(btn, data);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(btn);
            // The action button is the only view passed in the clickable list.
            data.bindAdToView(context, adContainer, null, clickableViews);
            MQDrawAd drawAd = new MQDrawAd();
            drawAd.viewAd = adContainer;
            drawAdList.add(drawAd);
            // Listeners are bound after the view is filled in, because the status listener
            // rewrites this same button and the media branch toggles the image and video views
            // found above.
            bindAdView(data, videoView, img, btn);
        }
        // An empty result from the library still reaches onAdCached, as an empty list.
        if (callback != null) {
            callback.onAdCached(drawAdList);
        }
    }

    /**
     * Sets the action label from the ad's state. Non-app ads and unknown statuses get the same
     * label, and a downloading ad shows its progress; for example, progress 42 gives 42%. Runs
     * once at bind time and again on each status change.
     */
    private void bindButtonText(Button btn, NativeUnifiedADData data) {
        if (!data.isAppAd()) {
            btn.setText("浏览");
        } else {
            // values of NativeUnifiedADData.getAppStatus()
            switch (data.getAppStatus()) {
                case 4: // downloading
                    btn.setText(data.getProgress() + "%");
                    break;
                case 1: // installed
                    btn.setText("启动");
                    break;
                case 8: // downloaded
                    btn.setText("安装");
                    break;
                case 2: // update available
                    btn.setText("更新");
                    break;
                case 16: // download failed
                    btn.setText("下载失败，重新下载");
                    break;
                case 0: // not downloaded
                    btn.setText("下载");
                    break;
                default:
                    btn.setText("浏览");
            }
        }
    }

    private void bindAdView(NativeUnifiedADData data, MediaView videoView, ImageView img, Button btn) {
        // Clicks, errors and exposures are forwarded to the callback; errors pass the library's
        // code and message unchanged.
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                Logger.log(TAG, "广点通DRAW:onADClicked");
                if (callback != null) {
                    callback.onAdClick();
                }
            }

            @Override
            public void onADError(AdError adError) {
                Logger.log(TAG, "广点通DRAW:adError:" + adError.getErrorMsg());
                if (callback != null) {
                    callback.onAdFail(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADExposed() {
                Logger.log(TAG, "广点通DRAW:onADExposed");
                if (callback != null) {
                    callback.onAdShow();
                }
            }

            @Override
            public void onADStatusChanged() {
                Logger.log(TAG, "广点通DRAW:onADStatusChanged:");
                // Re-running bindButtonText on each status change keeps the label in step, so the
                // progress text advances while a download runs.
                bindButtonText(btn, data);
            }
        });
        // pattern type 2 is a video ad
        if (data.getAdPatternType() != 2) {
            img.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            // The image is fetched asynchronously and set in the callback; until then the image
            // view stays empty.
            ImageLoader.load(data.getImgUrl(), new ImageLoader.ImageCallback<Bitmap>() {
                @Override
                public void onLoaded(Bitmap result) {
                    img.setImageBitmap(result);
                }
            });
        }

        // The two tests are complementary, so exactly one branch runs for each ad.
        if (data.getAdPatternType() == 2) {
            img.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            // Video autoplays muted. Of the media events, only start and completion reach the
            // callback; video errors are only logged.
            data.bindMediaView(videoView, new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(0).build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Logger.log(TAG, "广点通DRAW:onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Logger.log(TAG, "广点通DRAW:onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Logger.log(TAG, "广点通DRAW:onVideoReady: ");
                }

                @Override
                public void onVideoLoaded(int i) {
                    Logger.log(TAG, "广点通DRAW:onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    Logger.log(TAG, "广点通DRAW:onVideoStart");
                    if (callback != null) {
                        callback.onVideoStartPlay();
                    }
                }

                @Override
                public void onVideoPause() {
                    Logger.log(TAG, "广点通DRAW:onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    Logger.log(TAG, "广点通DRAW:onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    Logger.log(TAG, "广点通DRAW:onVideoCompleted");
                    if (callback != null) {
                        callback.onVideoPlayComplete();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    Logger.log(TAG, "广点通DRAW:onVideoError");
                }

                @Override
                public void onVideoStop() {
                    Logger.log(TAG, "广点通DRAW:onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    Logger.log(TAG, "广点通DRAW:onVideoClicked");
                }
            });
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.log(TAG, "广点通广告加载DRAW:adError:" + adError.getErrorMsg());
        if (callback != null) {
            callback.onAdFail(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void destroy() {
        if (adDataList == null) {
            return;
        }
        for (NativeUnifiedADData data : adDataList) {
            data.destroy();
        }
        // Cleared so a later onResume or onDestroy does not touch destroyed ads.
        adDataList = null;
    }
}
