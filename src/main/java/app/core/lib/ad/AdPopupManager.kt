package app.core.lib.ad

import android.app.Activity
import android.content.Intent
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry

/** Shows the ads of an ad position: the launch position opens the splash-ad screen with its first ad. */
object AdPopupManager {
    private const val SPLASH_AD_SCREEN = "com.welnetra.common.ui.start.ad.StartUpTDActivity"

    /** A position's ads over the current screen, which stays open underneath. */
    @JvmStatic
    fun showAdPopup(activity: Activity, ads: List<AdInfoDetailEntry>, finishCaller: Boolean) {
        activity.startActivity(Intent().setClassName(activity, SPLASH_AD_SCREEN)
            .putExtra("flag", true)
            .putExtra("adInfoDetailEntry", ads[0]))
        if (finishCaller) activity.finish()
    }

    @JvmStatic
    fun show(activity: Activity, ads: List<AdInfoDetailEntry>) {
        val intent = Intent().setClassName(activity, SPLASH_AD_SCREEN)
            .putExtra("flag", false)
            .putExtra("adInfoDetailEntry", ads[0])
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Puts an ad of the position among a channel's banners. The ad SDKs are not in this build
     * (see README), so no ad is put and the banners stay as they are.
     */
    @JvmStatic
    fun show(activity: Activity, banners: ArrayList<com.welnetra.common.widget.banner.BannerView.Banner>, ads: List<AdInfoDetailEntry>) {
    }
}
