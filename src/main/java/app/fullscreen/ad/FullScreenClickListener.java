/*
 * Tracks touches and lifecycle events for one full-screen creative and turns them into dispatcher
 * events and optional interaction-listener callbacks. bindView must run first so that clicks on
 * the main creative and the action button reach onClick; recordTouch fills coordinates that
 * onClick then packs into click parameters along with the button's state. The show, play,
 * progress, video-end and close methods each report to the dispatcher for the creative, and those
 * with a listener counterpart forward to it when one is set.
 */
package app.fullscreen.ad;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ad.sdk.api.FullScreenAd;
import app.ad.click.ClickHandler;
import app.ad.dispatch.AdDispatcher;
import a.c.nn.tracking.AdCreative;
import app.ad.sdk.util.AdUtils;
import app.ad.sdk.util.ContextHolder;

import cn.vlion.ad.inland.core.R;

import com.mcto.sspsdk.component.button.DownloadButtonView;
import com.mcto.sspsdk.constant.d;
import com.mcto.sspsdk.e.q.a_2;

public class FullScreenClickListener implements View.OnClickListener {
    public final AdCreative adData;

    /**
     * -999 marks a coordinate not yet recorded; values persist from the last gesture, since
     * nothing resets them after a click.
     */
    public float downX = -999f;
    public float downY = -999f;
    public float upX = -999f;
    public float upY = -999f;

    public float rawDownX = -999f;
    public float rawDownY = -999f;

    public ViewGroup container;
    public DownloadButtonView downloadButton;

    public FullScreenAd.InteractionListener listener;

    public FullScreenClickListener(AdCreative adData) {
        this.adData = adData;
    }

    @Override
    public void onClick(View view) {
        d clickType;
        // The action button gets one of two click types depending on whether the creative has app
        // info; any other bound view, such as the main creative, gets a third.
        if (view.getId() == R.id.qy_full_screen_ad_button) {
            if (adData.hasAppInfo()) {
                clickType = d.o;
            } else {
                clickType = d.d;
            }
        } else {
            clickType = d.f;
        }
        a_2 clickParams = new a_2.b()
                .t(downX, downY, upX, upY)
                .s(rawDownX, rawDownY)
                .v(view)
                .x(AdUtils.getViewLocation(view))
                .w(clickType).y();
        // downloadButton is only set by bindView, so without a bound container the button state is
        // left out of the parameters.
        if (downloadButton != null) {
            clickParams.o(downloadButton.ah());
            clickParams.p(downloadButton.aa());
        }

        AdDispatcher.getInstance().handleEvent(adData,
                com.mcto.sspsdk.constant.a_2.u,
                AdUtils.buildParams(clickParams, container));

        if (listener != null) {
            listener.onAdClick();
        }
        // A result of 4 from the click handler triggers one extra dispatcher event after the click
        // event.
        if (ClickHandler.handleClick(ContextHolder.getContext(), adData, clickParams)
                == 4) {
            AdDispatcher.getInstance().handleEvent(adData,
                    com.mcto.sspsdk.constant.a_2.y, null);
        }
    }

    public void closeAd() {
        // The close event is dispatched only for creatives with a play URL, but the listener is
        // told in every case.
        if (adData.hasPlayUrl()) {
            AdDispatcher.getInstance().handleEvent(adData,
                    com.mcto.sspsdk.constant.a_2.q, null);
        }
        if (listener != null) {
            listener.onAdClose();
        }
    }

    public void onProgress(long progress) {
        // progress is narrowed to int, so values past Integer.MAX_VALUE wrap around.
        AdDispatcher.getInstance().scheduleCheck(adData,
                (int) progress);
    }

    public void setListener(FullScreenAd.InteractionListener listener) {
        this.listener = listener;
    }

    public void recordTouch(MotionEvent ev) {
        // Only DOWN and UP are recorded; move and cancel events leave the stored values as they
        // are.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                rawDownX = ev.getRawX();
                rawDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                upX = ev.getX();
                upY = ev.getY();
                break;
        }
    }

    public void bindView(ViewGroup container) {
        this.container = container;
        this.downloadButton = container.findViewById(R.id.qy_full_screen_ad_button);
        container.findViewById(R.id.qy_full_screen_main_creative).setOnClickListener(this);
        container.findViewById(R.id.qy_full_screen_ad_button).setOnClickListener(this);
    }

    public void notifyError(String msg) {
        if (listener != null) {
            // Errors reach the listener with code 14; without a listener they are dropped.
            listener.onError(14, msg);
        }
    }

    public void onIdle() {
    }

    public void notifyShown() {
        AdDispatcher.getInstance().handleEvent(adData,
                com.mcto.sspsdk.constant.a_2.l, null);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void onAdPlay() {
        AdDispatcher.getInstance().handleEvent(adData,
                com.mcto.sspsdk.constant.a_2.m, null);
    }

    public void onVideoEnd() {
        AdDispatcher.getInstance().handleEvent(adData,
                com.mcto.sspsdk.constant.a_2.r, null);
        if (listener != null) {
            listener.onVideoComplete();
        }
    }
}
