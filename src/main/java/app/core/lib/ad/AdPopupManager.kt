package app.core.lib.ad

import a.c.nn.interstitial.FeedAdLoader
import a.c.nn.interstitial.InterstitialAdCallbacks
import a.c.nn.interstitial.InterstitialAdListener
import a.c.nn.interstitial.InterstitialAdViewModel
import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import androidx.databinding.ObservableField
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry
import com.welnetra.common.ui.start.ad.StartUpTDActivity
import com.welnetra.common.utils.init.ApiBasisUtil
import com.welnetra.common.widget.banner.BannerView

/**
 * Shows the ads of an ad position: the launch position opens the splash-ad screen with its first
 * ad; a channel's banner row takes the first ad as one of its banners; the other positions show the
 * first ad as an insert-ad popup over the calling screen, whose shows, clicks, closes and failures
 * are reported by InterstitialAdCallbacks.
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
     * Puts the first ad of the position among a channel's banners, after the banner the list holds
     * (the first block): the feed ad stand-in fills the ad's page; its load, show, click and failure
     * reach the ad statistics with the position's number.
     */
    @JvmStatic
    fun show(activity: Activity, banners: ArrayList<BannerView.Banner>, ads: List<AdInfoDetailEntry>) {
        val ad = ads.firstOrNull() ?: return
        val position = positionOf(ads)
        val report = { logType: Int, adId: Int, success: Int ->
            ApiBasisUtil.getAdLKanStatistInfo(logType, ad.ad_type, ad.ad_source_id, position, adId, success, 0, 0)
        }
        val page = FrameLayout(activity)
        val loader = FeedAdLoader(activity, ad.sdk_ad_id)
        loader.loadAd(page, object : InterstitialAdListener {
            override fun onAdLoaded() = report(4, ad.ad_id, 1)
            override fun onExposure() = report(2, ad.ad_id, 1)
            override fun onADClick() = report(3, ad.ad_id, 1)
            override fun onADClose() = report(5, ad.ad_id, 1)
            override fun onAdFailed(code: Int) = report(1, code, 0)
        })
        banners.add(BannerView.Banner(page, loader, ad, null, "", null, false, false))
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
