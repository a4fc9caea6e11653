package app.video.render.core;

import android.view.View;

import com.welnetra.common.widget.exo.dkPlayer.player.VideoPlayer;

/** The view a video is drawn on; the player's render view (the DKPlayer IRenderView calls under the app's names). */
public interface RenderView {
    View getView();

    void release();

    void setScaleType(int scaleType);

    void setVideoRotation(int degree);

    void setVideoSize(int videoWidth, int videoHeight);

    /** The player whose frames this view shows. */
    void setPlayer(VideoPlayer player);
}
