/*
 * Wraps one paster ad slot. The constructor stores the caller's listener on an o000000 callback
 * object and makes sure BaseUtils has an application context. It then builds an oo0o0Oo manager,
 * which must exist before loadAd is called. loadAd stops with an error if no context is available.
 * It then asks isCanLoadAd whether loading is allowed: a refusal is reported as a no-ad error, and
 * otherwise the manager loads with an anonymous listener. That listener forwards cache success,
 * no-ad and timeout outcomes to the callback object, each paired with manager.OooO0O0().
 */
package com.zaltelio.adtype.paster.api;

import android.app.Activity;
import android.content.Context;

import com.zaltelio.adtype.paster.custom.UMNCustomPasterAdapter;
import com.zaltelio.core.api.UMNError;
import com.zaltelio.core.utils.error.ErrorInfo;
import com.zaltelio.ooooo.o00000;
import com.zaltelio.ooooo.o000000;
import com.zaltelio.ooooo.o000OOo0;
import com.zaltelio.ooooo.o00O0000;
import com.zaltelio.ooooo.oOo00o0o;
import com.zaltelio.ooooo.oo0o0Oo;
import com.zaltelio.utils.BaseUtils;

public class UMNPasterAd extends o000OOo0 {
    private oo0o0Oo manager;
    public static final String TAG = "----ubixpaster_in";
    private UMNPasterParams nativeParams;
    private o000000 exportCallBack = new o000000();

    public UMNPasterAd(Context context, UMNPasterParams nativeParams, UMNPasterListener customizeVideoListener) {
        oOo00o0o.OooO0OO(TAG, "pub_height:" + nativeParams.height + "pub_width:" + nativeParams.width + " slotId: " + nativeParams.slotId);
        exportCallBack.OooOOOO = customizeVideoListener;
        this.nativeParams = nativeParams;
        // devConfig, ad and baseAdManager are fields inherited from o000OOo0, so the base class
        // sees the same params and manager as this object.
        devConfig = nativeParams;
        // BaseUtils is initialised only when a context is supplied and none is stored yet, and
        // always with the application context.
        if (context != null && BaseUtils.getContext() == null) {
            BaseUtils.init(context.getApplicationContext());
        }
        if (context != null) {
            // An Activity is passed through as is. Any other context, or a null one, is replaced
            // by BaseUtils' stored context, which stays null if nothing was ever initialised;
            // loadAd checks for that case.
            if (context instanceof Activity) {
                this.manager = new oo0o0Oo(context, nativeParams);
            } else {
                this.manager = new oo0o0Oo(BaseUtils.getContext(), nativeParams);
            }
        } else {
            this.manager = new oo0o0Oo(BaseUtils.getContext(), nativeParams);
        }
        ad = this.manager.OooO00o(getEcpmInfo());
        baseAdManager = manager;
    }

    public void destroy() {
        if (manager != null) {
            manager.OooO0Oo();
        }
    }

    public void loadAd() {

        // Without a context the error 200302 goes straight to the listener and the manager is
        // never asked to load.
        if (BaseUtils.getContext() == null) {
            oOo00o0o.OooO0O0("加载广告前请,请先确认context 状态");
            exportCallBack.OooOOOO.onError(new UMNError("200302", "需要检查传入参数！"));
            return;
        }

        // A null result means loading may go ahead; otherwise element 0 is an error code and
        // element 1 a message.
        String[] canLoadAd = isCanLoadAd(manager.OooO0o0);
        o00000 loadListener = new o00000() {
            @Override
            public void onAdDataLoaded(o00O0000 adInfo) {

            }

            @Override
            public void onAdCacheSuccess(o00O0000 adInfo) {
                // The requested ad style is written onto the result before it is handed on.
                adInfo.renderType = nativeParams.adStyle;
                oOo00o0o.OooO0O0(TAG, "onAdLoaded");
                exportCallBack.OooO00o(manager.OooO0O0(), adInfo);
            }

            @Override
            public void onAdRenderFail(ErrorInfo errorInfo) {

            }

            @Override
            public void onNoAdError(ErrorInfo errorInfo) {
                oOo00o0o.OooO0O0(TAG, "onNoAdError");
                exportCallBack.OooO00o(manager.OooO0O0(), errorInfo);
            }

            @Override
            public void onTimeout() {
                // On timeout the manager is told to stop via OooO0o() and asked for any ad it
                // already holds. If one exists, its adapter's pasterInfo gets the ad style and is
                // delivered as a success. A failing cast or any other exception becomes error
                // 600500, and no ad at all becomes error 600400.
                oOo00o0o.OooO0O0(TAG, "总超时时间到 达到检测条件");
                manager.OooO0o();
                o00O0000 ad = manager.OooO00o(new ErrorInfo("600400", "广告请求超时"));

                if (ad != null) {
                    try {
                        ((UMNCustomPasterAdapter) ad.getAbsBaseAdapter()).pasterInfo.renderType = nativeParams.adStyle;
                        exportCallBack.OooO00o(manager.OooO0O0(), ((UMNCustomPasterAdapter) ad.getAbsBaseAdapter()).pasterInfo);
                    } catch (Exception e) {
                        oOo00o0o.OooO00o(e);
                        exportCallBack.OooO00o(manager.OooO0O0(), new ErrorInfo("600500", "广告超时返回广告发生异常"));
                    }
                } else {
                    exportCallBack.OooO00o(manager.OooO0O0(), new ErrorInfo("600400", "广告请求超时"));
                }
            }
        };

        // A refused load is routed through the listener's own onNoAdError, so the caller sees it
        // exactly like a no-fill result.
        if (canLoadAd != null) {
            loadListener.onNoAdError(new ErrorInfo(canLoadAd[0], canLoadAd[1]));
        } else {
            manager.OooO00o(loadListener, nativeParams);
        }
    }
}
