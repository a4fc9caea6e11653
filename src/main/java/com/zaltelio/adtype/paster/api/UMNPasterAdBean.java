/*
 * Holds one loaded paster ad: the UMNCustomPasterAd that does the work, the o0O0ooO and o0OO00O
 * objects every exported event is tagged with, a render type and an eCPM. The expected order is
 * renderView first, then register, and finally destory. renderView places a view into a
 * UMNPasterAdView and installs a listener on the ad that forwards each click, exposure, close and
 * video event to exportEventCallBack. register reports the bid price and visibility once, then
 * hands the container to the ad for click handling. A renderView that finds no view sets mWrong,
 * which makes register skip the ad registration. After destory, playback, lifecycle and clear
 * calls are ignored.
 */
package com.zaltelio.adtype.paster.api;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zaltelio.adtype.paster.custom.UMNCustomPasterAd;
import com.zaltelio.core.bean.UMNNativeExtraInfo;
import com.zaltelio.ooooo.o000000O;
import com.zaltelio.ooooo.o0O0ooO;
import com.zaltelio.ooooo.o0OO00O;
import com.zaltelio.ooooo.oOo00o0o;

import java.util.ArrayList;
import java.util.HashMap;

public class UMNPasterAdBean {
    public int renderType;
    public UMNCustomPasterAd mBaseNativeAd;
    private o0O0ooO mAd;
    private o0OO00O mInnerNativeInfo;
    /**
     * Fixed at construction and returned by getEcpm; this is separate from the bid price that
     * register copies onto mInnerNativeInfo.
     */
    private int ecpm;
    public o000000O exportEventCallBack = new o000000O();
    /**
     * Set only by destory and never reset, so the bean cannot be reused after destruction.
     */
    private boolean mIsDestroyed;
    public UMNPasterAdView mNativeView;

    public UMNPasterAdBean(o0O0ooO ad, o0OO00O nativeAdInfo, UMNCustomPasterAd baseNativeAd, int ecpmInfo) {
        mBaseNativeAd = baseNativeAd;
        renderType = nativeAdInfo.renderType;
        mAd = ad;
        mInnerNativeInfo = nativeAdInfo;
        ecpm = ecpmInfo;
    }

    /**
     * Set before the reporting attempt, so the bid and visibility reports are tried at most once
     * per bean, even if that attempt throws or register is called again.
     */
    private boolean isRegister;

    /**
     * 绑定关闭事件监听器，广告自身未设置关闭监听时，为扩展信息中的关闭按钮设置默认监听
     */
    private void bindListener(UMNNativeExtraInfo extraInfo) {
        // If the ad already handles its close view, nothing is changed. Otherwise the close view
        // from the extra info, when there is one, gets mDefaultCloseViewListener.
        if (mBaseNativeAd.checkHasCloseViewListener()) {
            return;
        } else {
            // 渲染使用的是默认关闭按钮
            if (extraInfo != null) {
                View adCloseBtn = extraInfo.getCloseView();
                if (adCloseBtn != null) {
                    adCloseBtn.setOnClickListener(mDefaultCloseViewListener);
                }
            }
        }
    }

    /**
     * 默认关闭按钮监听，点击监听后，可以执行展示不喜欢界面等关闭操作
     */
    public View.OnClickListener mDefaultCloseViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBaseNativeAd != null) {
                mBaseNativeAd.notifyAdDislikeClick();
            }
        }
    };

    private void renderViewToWindow(View adView) {

        // When the ad supplies its own container, adView is added into it, and that container is
        // what ends up rendered.
        ViewGroup customAdContainer = mBaseNativeAd.getCustomAdContainer();
        if (customAdContainer != null) {
            customAdContainer.addView(adView);
        }
        // The listener is replaced on every renderView call. Each callback tags the event with mAd
        // and mInnerNativeInfo; exposure also passes mBaseNativeAd, and progress passes the
        // current position and duration.
        mBaseNativeAd.setNativeEventListener(new UMNPasterEventListener() {
            @Override
            public void onAdClicked() {
                exportEventCallBack.OooO00o(mAd, mInnerNativeInfo);
            }

            @Override
            public void onAdExposure() {
                exportEventCallBack.OooO00o(mAd, mInnerNativeInfo, mBaseNativeAd);
            }

            @Override
            public void onAdClose() {
                exportEventCallBack.OooO0O0(mAd, mInnerNativeInfo);
            }

            @Override
            public void onVideoStart() {

                exportEventCallBack.OooO0oO(mAd, mInnerNativeInfo);
            }

            @Override
            public void onVideoProgressUpdate(int current, int duration) {
                exportEventCallBack.OooO00o(mAd, mInnerNativeInfo, current, duration);
            }

            @Override
            public void onVideoCompleted() {
                exportEventCallBack.OooO0OO(mAd, mInnerNativeInfo);
            }

            @Override
            public void onVideoError() {
                exportEventCallBack.OooO0Oo(mAd, mInnerNativeInfo);
            }

            @Override
            public void onVideoPause() {
                exportEventCallBack.OooO0o0(mAd, mInnerNativeInfo);
            }

            @Override
            public void onVideoResume() {
                exportEventCallBack.OooO0o(mAd, mInnerNativeInfo);
            }
        });

        // For example, with no custom container adView itself is rendered; with one, the container
        // holding adView is rendered instead.
        View tempView = customAdContainer == null ? adView : customAdContainer;

        if (mNativeView != null) {

            mNativeView.renderView(tempView, mInnerNativeInfo);
        }
    }

    /**
     * 注册View到容器中，用于展示及开启事件监听
     *
     * @param extraInfo 注册时传入的扩展信息，可携带SDK额外需要的信息
     */
    public void register(UMNPasterAdView container, UMNNativeExtraInfo extraInfo) {
        // Any exception thrown while reporting is swallowed, and the view registration below still
        // runs.
        if (exportEventCallBack != null && !isRegister) {
            isRegister = true;
            try {
                // The bid price is read from the ad at registration time and stored on the info
                // before both reports are sent.
                int bidPrice = mBaseNativeAd.getAdsBidPrice();
                mInnerNativeInfo.setBiddingEcpm(bidPrice);
                exportEventCallBack.OooO0OO(mAd.OooOOo, mInnerNativeInfo);
                // The third argument records whether the container is VISIBLE at this moment; a
                // null container throws here, and the exception is swallowed.
                exportEventCallBack.OooO0O0(mAd.OooOOo,mInnerNativeInfo,container.getVisibility() == View.VISIBLE);
            } catch (Exception e) {

            }

        }
        // mWrong comes from a renderView that found no view to show. In that case the reports
        // above are still sent, but the ad is not registered.
        if (mWrong) {
            return;
        }
        ArrayList<View> list = new ArrayList<>();
        list.add(container);
        if (container != null) {
            // A click list supplied by the caller is kept; otherwise the container alone becomes
            // the clickable view.
            if (extraInfo == null) {
                extraInfo = new UMNNativeExtraInfo();
                extraInfo.setClickViewList(list);
            } else if (extraInfo.getClickViewList() == null) {
                extraInfo.setClickViewList(list);
            }
            // bindListener runs after regist, so its close-listener check sees the ad's state
            // after registration.
            mBaseNativeAd.regist(container, extraInfo);
            bindListener(extraInfo);
        }
    }

    /**
     * 获取 广告视频元素
     *
     * @return
     */
    public UMNCustomPasterAd getCustomizeVideo() {
        return mBaseNativeAd;
    }

    /**
     * 获取广告物料数据
     *
     * @return 广告物料信息
     */
    public UMNPasterMaterial getMaterial() {
        return mBaseNativeAd.getMaterial();
    }

    /**
     * 获取广告视频的当前播放时间
     *
     * @return 已销毁或广告不存在时返回 -1，否则返回广告提供的当前播放时长
     */
    public int getVideoCurrentPosition() {
        // Returns -1 after destory or when there is no ad; for example, a live ad reporting 3000
        // returns 3000.
        return mIsDestroyed ? -1
                : mBaseNativeAd != null ? mBaseNativeAd.getVideoCurrentPosition() : -1;
    }

    /**
     * 广告是否有效
     *
     * @return true 广告有效 false 广告无效
     */
    public boolean isValid() {
        return mBaseNativeAd != null && mBaseNativeAd.isValid();
    }

    /**
     * 音频播放状态控制
     *
     * @param mute 设置当前视频的静音状态， true 代表静音， false 代表非静音
     */
    public void setVideoMute(boolean mute) {
        if (mBaseNativeAd != null) {
            mBaseNativeAd.setVideoMute(mute);
        }
    }

    /**
     * Ignored after destory, and a no-op when no ad is wrapped; resumeVideo, onResume and onPause
     * follow the same rule.
     */
    public void pauseVideo() {
        if (mIsDestroyed) {
            return;
        }
        if (mBaseNativeAd != null) {
            mBaseNativeAd.pauseVideo();
        }
    }

    public void resumeVideo() {
        if (mIsDestroyed) {
            return;
        }
        if (mBaseNativeAd != null) {
            mBaseNativeAd.resumeVideo();
        }
    }

    /**
     * 生命周期管理
     *
     * @classify 广告控制方法
     */
    public void onResume() {
        if (mIsDestroyed) {
            return;
        }
        if (mBaseNativeAd != null) {
            mBaseNativeAd.onResume();
        }
    }

    /**
     * 生命周期管理
     *
     * @classify 广告控制方法
     */
    public void onPause() {
        if (mIsDestroyed) {
            return;
        }
        if (mBaseNativeAd != null) {
            mBaseNativeAd.onPause();
        }
    }

    /**
     * Locks on this, the same lock clear and destory use. The container is emptied before anything
     * is added to it.
     */
    public void renderView(UMNPasterAdView container, View adView) {
        synchronized (this) {
            this.mNativeView = container;
            container.removeAllViews();

            View tempView = null;

            // renderType 2 为模板渲染
            if (renderType == 2) {
                tempView = mBaseNativeAd.getAdMediaView();
            } else {
                mBaseNativeAd.setRootView((ViewGroup) adView);
                tempView = adView;
            }

            if (tempView != null) {
                Log.e(oOo00o0o.OooO0Oo, "----renderView，" + mNativeView.getClass() + tempView.getClass());
                renderViewToWindow(tempView);
            } else {
                // mWrong is never cleared, so a single failed render stops register from
                // registering the ad for the rest of the bean's life.
                mWrong = true;
                Log.e(oOo00o0o.OooO0Oo, "请确定渲染方式后，检验是否设置了View");
            }


        }
    }

    /**
     * True only for render type 2, the same value that makes renderView use the ad's own media
     * view.
     */
    public boolean isNativeExpress() {
        return renderType == 2;
    }

    /**
     * Drops the reference to the rendered container and asks the ad to clear the given view; it
     * does nothing once the bean is destroyed.
     */
    public void clear(UMNPasterAdView view) {
        synchronized (this) {
            if (!mIsDestroyed) {
                if (mNativeView != null) {
                    mNativeView = null;
                }

                mBaseNativeAd.clear(view);
            }
        }

    }

    /**
     * A second call returns at once.
     */
    public synchronized void destory() {
        if (mIsDestroyed) {
            return;
        }
        // clear must run before mIsDestroyed is set, because clear does nothing once the flag is
        // true. It receives mNativeView's current value before that field is nulled.
        clear(mNativeView);

        mIsDestroyed = true;
        mDefaultCloseViewListener = null;
        mNativeView = null;

        if (mBaseNativeAd != null) {
            mBaseNativeAd.destroy();
        }
    }

    public HashMap<String, String> extraMap = new HashMap<>();
    private boolean mWrong;

    /**
     * The caller's listener is stored on exportEventCallBack, which every event forwarded by the
     * renderView listener passes through, so it may be set before or after rendering.
     */
    public void setNativeEventListener(UMNPasterEventListener eventListener) {
        exportEventCallBack.OooOOOO = eventListener;
    }

    public int getEcpm() {
        return ecpm;
    }
}
