package app.core.common.image

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Puts images into views through Glide. */
class ImageLoader private constructor(private val context: Context) {
    companion object {
        @JvmStatic
        fun create(context: Context): ImageLoader = ImageLoader(context.applicationContext)

        /** A picture by URL: the placeholder while it loads, the error image if it fails; round if circle. */
        @JvmStatic
        fun load(activity: Activity?, url: String?, placeholder: Int, error: Int, view: ImageView, circle: Boolean) {
            if (activity == null || activity.isDestroyed) return
            val request = Glide.with(activity).load(url).placeholder(placeholder).error(error)
            (if (circle) request.circleCrop() else request).into(view)
        }

        /** Puts a drawable resource (e.g. the loading animation) into an image view. */
        @JvmStatic
        fun loadImage(context: Context?, res: Int, view: ImageView, animate: Boolean) {
            if (context == null || (context is Activity && context.isDestroyed)) return
            Glide.with(context).load(res).into(view)
        }
    }
}
