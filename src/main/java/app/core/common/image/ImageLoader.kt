package app.core.common.image

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Pictures into image views through Glide. */
object ImageLoader {
    /** A picture by URL: the placeholder while it loads, the error image if it fails; round if circle. */
    @JvmStatic
    fun load(activity: Activity?, url: String?, placeholder: Int, error: Int, view: ImageView, circle: Boolean) {
        if (activity == null || activity.isDestroyed) return
        val request = Glide.with(activity).load(url).placeholder(placeholder).error(error)
        (if (circle) request.circleCrop() else request).into(view)
    }

    /** Puts a drawable resource (e.g. the loading animation) into an image view. */
    @JvmStatic
    fun loadImage(activity: Activity?, res: Int, view: ImageView, animate: Boolean) {
        if (activity == null || activity.isDestroyed) return
        Glide.with(activity).load(res).into(view)
    }
}
