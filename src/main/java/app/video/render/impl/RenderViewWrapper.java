/*
 * Wraps another RenderView and passes view, release, rotation, size and player calls through to it
 * unchanged. The one exception is scale type, which the wrapper picks itself from the video's
 * shape whenever a valid size arrives, so outside calls to setScaleType are dropped.
 */
package app.video.render.impl;

import android.view.View;

import androidx.annotation.NonNull;

import app.video.render.core.RenderView;

import com.welnetra.common.widget.exo.dkPlayer.player.VideoPlayer;

public class RenderViewWrapper implements RenderView {

    public RenderView target;

    public RenderViewWrapper(@NonNull final RenderView target) {
        this.target = target;
    }

    @Override
    public View getView() {
        return target.getView();
    }

    @Override
    public void release() {
        target.release();
    }

    @Override
    public void setScaleType(int scaleType) {

    }

    @Override
    public void setVideoRotation(int degree) {
        target.setVideoRotation(degree);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative width or height leaves both the target's size and its scale type
        // untouched.
        if (videoWidth > 0 && videoHeight > 0){
            target.setVideoSize(videoWidth, videoHeight);

            // Portrait videos use scale type 5, all others scale type 0
            if (videoHeight > videoWidth){
                target.setScaleType(5);
            }else {
                target.setScaleType(0);
            }
        }
    }

    @Override
    public void setPlayer(@NonNull VideoPlayer player) {
        target.setPlayer(player);
    }
}
