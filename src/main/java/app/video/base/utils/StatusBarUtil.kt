package app.video.base.utils

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat

/** The status bar of a screen. */
object StatusBarUtil {
    /** Colours the status bar with the colour resource; dark asks for dark icons (a light bar). */
    @JvmStatic
    fun setStatusBar(activity: Activity, dark: Boolean, colorRes: Int) {
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility =
            if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
