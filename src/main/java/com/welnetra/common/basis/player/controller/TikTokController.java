package com.welnetra.common.basis.player.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;

/** The short-video pager's controller: no layout of its own, the current page's view is its control. */
public class TikTokController extends BaseVideoController {
    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /** Makes the page's view the control of the player, in place of the previous page's. */
    public void attach(IControlComponent component, boolean isDissociate) {
        removeAllDissociateComponents();
        addControlComponent(component, isDissociate);
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
