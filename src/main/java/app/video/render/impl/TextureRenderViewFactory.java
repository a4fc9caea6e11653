/*
 * Gives the player a TextureRenderView for each request, wrapped in a RenderViewWrapper so its
 * scale type follows the video size; newInstance returns a new factory on each call.
 */
package app.video.render.impl;

import android.content.Context;

import app.video.render.core.RenderView;
import app.video.render.core.RenderViewFactory;

import com.welnetra.common.widget.exo.dkPlayer.render.TextureRenderView;

public class TextureRenderViewFactory extends RenderViewFactory {

    public static TextureRenderViewFactory newInstance() {
        return new TextureRenderViewFactory();
    }

    @Override
    public RenderView createRenderView(Context context) {
        return  new RenderViewWrapper(new TextureRenderView(context));
    }
}
