package app.core.common.image

import android.content.Context
import android.widget.ImageView

/** Puts images into views. */
class ImageLoader private constructor(private val context: Context) {
    companion object {
        @JvmStatic
        fun create(context: Context): ImageLoader = ImageLoader(context.applicationContext)

        /** Shows a drawable (the loading animation when animated) in the view. */
        @JvmStatic
        fun loadImage(context: Context?, drawableRes: Int, view: ImageView, animated: Boolean) {
            view.setImageResource(drawableRes)
        }
    }
}
