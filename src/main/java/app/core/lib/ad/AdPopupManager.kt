package app.core.lib.ad

import android.app.Activity
import android.content.Intent
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry

/** Shows the ads of an ad position: the launch position opens the splash-ad screen with its first ad. */
object AdPopupManager {
    private const val SPLASH_AD_SCREEN = "com.welnetra.common.ui.start.ad.StartUpTDActivity"

    @JvmStatic
    fun show(activity: Activity, ads: List<AdInfoDetailEntry>) {
        val intent = Intent().setClassName(activity, SPLASH_AD_SCREEN)
            .putExtra("flag", false)
            .putExtra("adInfoDetailEntry", ads[0])
        activity.startActivity(intent)
        activity.finish()
    }

    /** Opens the ad screen over the current one with the position's first ad, "flag" as given. */
    @JvmStatic
    fun show(activity: Activity, ads: List<AdInfoDetailEntry>, flag: Boolean) {
        activity.startActivity(Intent().setClassName(activity, SPLASH_AD_SCREEN)
            .putExtra("flag", flag)
            .putExtra("adInfoDetailEntry", ads[0]))
    }
}
