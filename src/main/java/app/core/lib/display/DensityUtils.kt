package app.core.lib.display

import com.welnetra.common.basis.init.MyApplication

/** dp to pixels on this screen. */
object DensityUtils {
    @JvmStatic
    fun dp(dp: Float): Int = (dp * MyApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt()
}
