/*
 * A FrameLayout that displays a rendered paster ad. renderView wraps the given child in a fresh
 * o0O00O0o layout, adds a source label anchored at the bottom-right corner, and replaces any
 * wrapper left by an earlier call. The label's layout and text depend on a name derived from the
 * ad's base config. The view also records in mIsInWindow whether it is currently attached to a
 * window.
 */
package com.zaltelio.adtype.paster.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cat.sdk.R;
import com.zaltelio.ooooo.o00O0000;
import com.zaltelio.ooooo.o0O00O0o;
import com.zaltelio.ooooo.o0OO00OO;
import com.zaltelio.ooooo.oOOoOOO0;
import com.zaltelio.utils.BaseUtils;

public class UMNPasterAdView extends FrameLayout {
    private static final String TAG = UMNPasterAdView.class.getSimpleName();
    public View mAdView;
    private FrameLayout innerLayout;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow, and false before the first attach.
     */
    public boolean mIsInWindow;

    public UMNPasterAdView(Context context) {
        super(context);
    }

    public UMNPasterAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UMNPasterAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Built with BaseUtils' stored context rather than this view's own, filling the parent in both
     * dimensions; renderView casts the result to FrameLayout.
     */
    private ViewGroup initFrameLayout() {
        ViewGroup view = new o0O00O0o(BaseUtils.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsInWindow = true;

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsInWindow = false;

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void renderView(View child, o00O0000 adInfo) {
        try {
            //如果存在，说明渲染过了
            if (innerLayout != null) {
                innerLayout.removeAllViews();
                removeView(innerLayout);
            }

            this.mAdView = child;
            // 初始化父容器
            innerLayout = (FrameLayout) initFrameLayout();
            LayoutInflater inflater = (LayoutInflater) BaseUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup logoView = null;
            // One specific name selects the image-logo layout. Any other name gets the text
            // layout, labelled with the name plus "广告" when it is non-empty, and left at the
            // layout's own text when it is empty.
            String adName = o0OO00OO.o0ooOOo.OooO00o(adInfo.getBaseAdConfig().OooO00o.OooO0OO);
            if ("优量汇".equals(adName)) {
                logoView = (ViewGroup) inflater.inflate(R.layout.umn_adn_logo_img, null);
            } else {
                logoView = (ViewGroup) inflater.inflate(R.layout.umn_adn_logo, null);
                TextView tvLogo = logoView.findViewById(R.id.tv_logo);
                if (!TextUtils.isEmpty(adName)) {
                    tvLogo.setText(adName + "广告");
                }
            }
            FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            // Both margins are the value 10.0 converted through oOOoOOO0.OooO00o.
            logoParams.bottomMargin = oOOoOOO0.OooO00o(10.0F);
            logoParams.rightMargin = oOOoOOO0.OooO00o(10.0F);

            logoView.setLayoutParams(logoParams);

            // The ad is added before the label, so in the FrameLayout the label is drawn on top of
            // it. The ad fills the width and wraps its content in height.
            innerLayout.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            innerLayout.addView(logoView, logoParams);

            addView(innerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
