/*
 * Binds the views of the short-video page layout and acts as a player control component. Of the
 * player callbacks only the play-state one does anything: it toggles a loading ring and the error
 * view. The buttons and layers are exposed as public fields for the screen that owns the page to
 * wire up and show or hide.
 */
package com.welnetra.common.basis.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.www.jiguang.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * A short-video page's controls over the player: play/pause icon, a loading ring and the error
 * view (重试/删除) that follow the play state, the ad tip that covers the page while an ad runs
 * ({@link #errorLayout}), and the bottom layer ({@link #retryLayout}: title and the controls
 * {@link #loadingView}: rewind, reload, forward, delete).
 */
public class ShortTikTokView extends FrameLayout implements IControlComponent {
    public final TextView titleView;
    public final ImageView playIcon;
    public final View loadingView;
    public final View errorView;
    public final View errorLayout;
    public final View retryLayout;
    public final View btnPlay;
    public final View btnDelete;
    public final View btnForward;
    public final View btnRewind;
    private final View loadingRing;

    public ShortTikTokView(@NonNull Context context) {
        this(context, null);
    }

    public ShortTikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the layout's children straight into this
        // FrameLayout, so the findViewById calls below resolve against it; they must run after
        // this line.
        LayoutInflater.from(context).inflate(R.layout.layout_short_tiktok, this, true);
        titleView = findViewById(R.id.tv_title);
        playIcon = findViewById(R.id.iv_tiktok_play);
        // Holds the controls row (ll_tiktok_controls), not the spinner; the spinner the play state
        // drives is loadingRing.
        loadingView = findViewById(R.id.ll_tiktok_controls);
        errorView = findViewById(R.id.ll_tiktok_error);
        errorLayout = findViewById(R.id.ll_tiktok_error_tip);
        retryLayout = findViewById(R.id.ll_tiktok_bottom);
        // btnPlay is bound to the reload view tv_tiktok_reload.
        btnPlay = findViewById(R.id.tv_tiktok_reload);
        btnDelete = findViewById(R.id.tv_tiktok_delete);
        btnForward = findViewById(R.id.tv_tiktok_forward);
        btnRewind = findViewById(R.id.tv_tiktok_rewind);
        loadingRing = findViewById(R.id.pb_tiktok_loading);
    }

    /**
     * Keeps no ControlWrapper, so nothing in this class starts, pauses or seeks the player.
     */
    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_BUFFERING:
                loadingRing.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                break;
            case VideoView.STATE_ERROR:
                loadingRing.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                break;
            // Any other state only hides the ring and leaves the error view as it was, so once
            // shown it is hidden again only when a new prepare or buffer begins.
            default:
                loadingRing.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
