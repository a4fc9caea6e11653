package app.core.lib.player

import android.view.ViewGroup
import com.welnetra.common.widget.exo.ExoVideoView

/** Takes the shared player out of the page it was in, so it can go into another. */
object PlayerHelper {
    @JvmStatic
    fun resetPlayer(videoView: ExoVideoView?) {
        (videoView?.parent as? ViewGroup)?.removeView(videoView)
    }
}
