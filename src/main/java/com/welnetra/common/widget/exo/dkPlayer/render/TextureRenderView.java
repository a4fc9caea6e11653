/*
 * Lets DKPlayer's TextureView renderer serve as the app's RenderView, so VideoView's adapter can
 * hand it a VideoPlayer, which setPlayer attaches the DKPlayer way.
 */
package com.welnetra.common.widget.exo.dkPlayer.render;

import android.content.Context;

import app.video.render.core.RenderView;

import com.welnetra.common.widget.exo.dkPlayer.player.VideoPlayer;

/** DKPlayer's TextureView render view under the app's render-view type. */
public class TextureRenderView extends xyz.doikki.videoplayer.render.TextureRenderView implements RenderView {
    public TextureRenderView(Context context) {
        super(context);
    }

    @Override
    public void setPlayer(VideoPlayer player) {
        attachToPlayer(player);
    }
}
