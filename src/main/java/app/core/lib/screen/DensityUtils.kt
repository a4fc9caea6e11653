package app.core.lib.screen

import android.content.Context
import android.content.res.Resources

/** Density-independent sizes in pixels. */
object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
