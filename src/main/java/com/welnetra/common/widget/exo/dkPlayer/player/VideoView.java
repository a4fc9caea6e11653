/*
 * Makes DKPlayer's BaseVideoView create the app's VideoPlayer as its player and take its render
 * views from the app's RenderViewFactory through an adapter. One StateListener hears each play
 * state after the base class records it. On a player error, the listener gets an
 * ExoPlaybackException built from the last what and extra codes the VideoPlayer kept, plus the
 * URL.
 */
package com.welnetra.common.widget.exo.dkPlayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;

import app.video.render.core.RenderView;
import app.video.render.core.RenderViewFactory;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * The app's video view: DKPlayer's BaseVideoView over the app's {@link VideoPlayer}, drawing on
 * the app's render views, with one {@link StateListener} that is also told of playback errors.
 */
public class VideoView extends BaseVideoView<VideoPlayer> {
    /**
     * These constants are re-exported so callers can compare play states without naming the
     * DKPlayer class.
     */
    public static final int STATE_PLAYING = BaseVideoView.STATE_PLAYING;
    public static final int STATE_PAUSED = BaseVideoView.STATE_PAUSED;
    public static final int STATE_PLAYBACK_COMPLETED = BaseVideoView.STATE_PLAYBACK_COMPLETED;

    /** Player-size and play-state changes (DKPlayer's listener). */
    public interface OnStateChangeListener extends BaseVideoView.OnStateChangeListener {
    }

    /** Play-state changes and playback errors. */
    public abstract static class StateListener {
        public abstract void onPlayStateChanged(int playState);

        public abstract void onPlayerError(ExoPlaybackException e);
    }

    /**
     * Only one listener is held: a later setStateListener replaces it, and null stops the
     * notifications.
     */
    private StateListener stateListener;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every player this view creates is a VideoPlayer. That keeps the adapter's cast valid and
        // lets onError read the stored codes.
        setPlayerFactory(new PlayerFactory<VideoPlayer>() {
            @Override
            public VideoPlayer createPlayer(Context c) {
                return new VideoPlayer(c);
            }
        });
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /** Uses the app's render views. */
    public void setRenderViewFactory(final RenderViewFactory factory) {
        setRenderViewFactory(new xyz.doikki.videoplayer.render.RenderViewFactory() {
            @Override
            public IRenderView createRenderView(Context context) {
                return new RenderViewAdapter(factory.createRenderView(context));
            }
        });
    }

    @Override
    protected void setPlayState(int playState) {
        // The base class records the state first, so the listener is told the new state after it
        // is in place.
        super.setPlayState(playState);
        if (stateListener != null) {
            stateListener.onPlayStateChanged(playState);
        }
    }

    @Override
    public void onError() {
        // The codes are read before the base handler runs. With no player, both are 0, which gives
        // a message such as "MediaPlayer error 0, 0: " followed by the URL.
        int what = mMediaPlayer == null ? 0 : mMediaPlayer.lastErrorWhat;
        int extra = mMediaPlayer == null ? 0 : mMediaPlayer.lastErrorExtra;
        super.onError();
        if (stateListener != null) {
            // The MediaPlayer error is wrapped as a source IOException, so listeners typed for
            // ExoPlaybackException can still receive it.
            stateListener.onPlayerError(ExoPlaybackException.createForSource(
                    new IOException("MediaPlayer error " + what + ", " + extra + ": " + mUrl)));
        }
    }

    /**
     * Adapts the app's RenderView to DKPlayer's IRenderView by forwarding each call to the wrapped
     * view.
     */
    private static final class RenderViewAdapter implements IRenderView {
        private final RenderView view;

        RenderViewAdapter(RenderView view) {
            this.view = view;
        }

        @Override
        public void attachToPlayer(@NonNull AbstractPlayer player) {
            // The cast holds only because this view's factory creates VideoPlayer alone.
            view.setPlayer((VideoPlayer) player);
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            view.setVideoSize(videoWidth, videoHeight);
        }

        @Override
        public void setVideoRotation(int degree) {
            view.setVideoRotation(degree);
        }

        @Override
        public void setScaleType(int scaleType) {
            view.setScaleType(scaleType);
        }

        @Override
        public View getView() {
            return view.getView();
        }

        @Override
        public android.graphics.Bitmap doScreenShot() {
            // No screenshot is produced; callers always get null.
            return null;
        }

        @Override
        public void release() {
            view.release();
        }
    }
}
