package lib.core.base.util

import android.content.Context

/** Scales sizes given for the 1080 x 1920 design to the screen's pixels. */
class ScaleUtil private constructor(context: Context) {
    private val metrics = context.resources.displayMetrics

    fun scaleWidth(designPx: Int): Int = designPx * metrics.widthPixels / 1080

    fun scaleHeight(designPx: Int): Int = designPx * metrics.heightPixels / 1920

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ScaleUtil = ScaleUtil(context)
    }
}
