package app.video.render.core;

import android.content.Context;

/** Makes the render view of each new playback. */
public abstract class RenderViewFactory {
    public abstract RenderView createRenderView(Context context);
}
