package app.core.lib.ad

import a.c.nn.interstitial.FeedAdLoader
import a.c.nn.interstitial.InterstitialAdCallbacks
import a.c.nn.interstitial.InterstitialAdListener
import a.c.nn.interstitial.InterstitialAdViewModel
import android.app.Activity
import android.content.Intent
import androidx.databinding.ObservableField
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry
import com.welnetra.common.ui.start.ad.StartUpTDActivity

/**
 * Shows the ads of an ad position: the launch position opens the splash-ad screen with its first
 * ad; the other positions show the first ad as an insert-ad popup over the calling screen, whose
 * shows, clicks, closes and failures are reported by InterstitialAdCallbacks.
 */
object AdPopupManager {

    @JvmStatic
    fun show(activity: Activity, ads: List<AdInfoDetailEntry>) {
        val intent = Intent(activity, StartUpTDActivity::class.java)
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

    /** The insert-ad popup; pauseFlag is the caller's pause state while the ad is up (cleared on close or failure). */
    @JvmStatic
    fun show(activity: Activity, ads: List<AdInfoDetailEntry>, pauseFlag: Boolean): FeedAdLoader? {
        val ad = ads.firstOrNull() ?: return null
        val model = InterstitialAdViewModel(activity, positionOf(ads), ObservableField<Boolean?>(pauseFlag))
        model.adInfo = ad
        val callbacks = InterstitialAdCallbacks(model)
        val loader = FeedAdLoader(activity, ad.sdk_ad_id)
        callbacks.onADLoadStart()
        loader.loadAd(object : InterstitialAdListener {
            override fun onAdLoaded() = callbacks.onADLoadSuccess(ad.sdk_ad_id)
            override fun onExposure() = callbacks.onADShow()
            override fun onADClick() = callbacks.onADClick()
            override fun onADClose() = callbacks.onADClose()
            override fun onAdFailed(code: Int) = callbacks.onADLoadedFail(code, "no ad")
        })
        return loader
    }

    @JvmStatic
    fun showPopup(activity: Activity, ads: List<AdInfoDetailEntry>, pauseFlag: Boolean) = show(activity, ads, pauseFlag)

    @JvmStatic
    fun showAdPopup(activity: Activity, ads: List<AdInfoDetailEntry>, pauseFlag: Boolean) = show(activity, ads, pauseFlag)

    /** The number of the ad position the list belongs to (0 if none). */
    private fun positionOf(ads: List<AdInfoDetailEntry>): Int {
        val e = MyApplication.adInfoEntry ?: return 0
        val positions = listOf(
            1 to e.ad_position_1, 2 to e.ad_position_2, 3 to e.ad_position_3, 4 to e.ad_position_4,
            5 to e.ad_position_5, 8 to e.ad_position_8, 10 to e.ad_position_10, 12 to e.ad_position_12,
            16 to e.ad_position_16, 18 to e.ad_position_18, 20 to e.ad_position_20
        )
        return positions.firstOrNull { it.second === ads }?.first ?: 0
    }
}
