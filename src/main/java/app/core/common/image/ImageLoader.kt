package app.core.common.image

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Puts a drawable resource (e.g. the loading animation) into an image view through Glide. */
object ImageLoader {
    @JvmStatic
    fun loadImage(activity: Activity?, res: Int, view: ImageView, animate: Boolean) {
        if (activity == null || activity.isDestroyed) return
        Glide.with(activity).load(res).into(view)
    }
}
