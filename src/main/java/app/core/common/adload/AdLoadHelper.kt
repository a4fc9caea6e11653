package app.core.common.adload

import a.c.nn.comment.AdBannerHelper
import a.c.nn.interstitial.FeedAdLoader
import android.app.Activity
import android.os.Handler
import android.view.View
import app.core.lib.bus.EventBus as RxBus
import a.c.nn.interstitial.InterstitialAdListener
import a.c.nn.interstitial.RewardVideoListener
import app.core.lib.config.AppConfig
import app.core.lib.event.AdWatchedEvent
import app.core.lib.item.ItemSouYeFreeAdListViewModel
import com.welnetra.common.utils.init.ApiBasisUtil
import app.state.AdShowEvent
import app.state.RefreshEvent
import com.elrovel.sdk.manager.MQRewardVideoLoader
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry
import com.welnetra.common.ui.tiny.adapter.TinyShortListAdapter

/**
 * Shows the ad before an episode plays: the page shows its ad tip while the ad runs; when the ad
 * is over the episode counts as played (RefreshEvent) and the page plays (AdShowEvent). The ad
 * SDKs are not part of this build, so no ad is shown and the ad is over at once. The ad-free
 * page's ads run through the ad stand-ins (loadRewardVideo, loadNative).
 */
object AdLoadHelper {
    @JvmStatic
    fun loadFeed(loader: FeedAdLoader?, ad: AdInfoDetailEntry, activity: Activity?, loadingView: View, videoId: Int,
                 collectionId: Int, handler: Handler?, holder: TinyShortListAdapter.VideoHolder,
                 bannerHelper: AdBannerHelper?, adPosition: Int) {
        show(holder)
    }

    @JvmStatic
    fun loadReward(loader: MQRewardVideoLoader?, ad: AdInfoDetailEntry, activity: Activity?, loadingView: View,
                   videoId: Int, collectionId: Int, handler: Handler?, holder: TinyShortListAdapter.VideoHolder,
                   bannerHelper: AdBannerHelper?, adPosition: Int) {
        show(holder)
    }

    private fun show(holder: TinyShortListAdapter.VideoHolder) {
        holder.tikTokView.errorLayout.visibility = View.VISIBLE
        RxBus.getInstance().post(RefreshEvent())
        RxBus.getInstance().post(AdShowEvent())
    }

    /**
     * The ad-free page's reward video: each step is reported to the ad statistics (4 cached,
     * 2 shown, 3 clicked, 5 closed, 1 failed, with position 12); a verified reward counts one more
     * watched ad.
     */
    @JvmStatic
    fun loadRewardVideo(item: ItemSouYeFreeAdListViewModel, loader: MQRewardVideoLoader, ad: AdInfoDetailEntry,
                        activity: Activity?, container: View?, handler: Handler?, index: Int) {
        loader.loadAd(object : RewardVideoListener {
            override fun onRewardVideoCached() = report(4, ad, ad.ad_id, 1)
            override fun onAdShown() = report(2, ad, ad.ad_id, 1)
            override fun onAdClicked() = report(3, ad, ad.ad_id, 1)
            override fun onAdClosed() = report(5, ad, ad.ad_id, 1)
            override fun onVideoComplete() {}
            override fun onRewardVerify() = watched()
            override fun onError(code: Int) = report(1, ad, code, 0)
        })
    }

    /** The ad-free page's feed ad: reported like the reward video; closing it counts one more watched ad. */
    @JvmStatic
    fun loadNative(item: ItemSouYeFreeAdListViewModel, loader: FeedAdLoader, ad: AdInfoDetailEntry,
                   activity: Activity?, container: View?, handler: Handler?, index: Int) {
        loader.loadAd(object : InterstitialAdListener {
            override fun onAdLoaded() = report(4, ad, ad.ad_id, 1)
            override fun onExposure() = report(2, ad, ad.ad_id, 1)
            override fun onADClick() = report(3, ad, ad.ad_id, 1)
            override fun onADClose() {
                report(5, ad, ad.ad_id, 1)
                watched()
            }
            override fun onAdFailed(code: Int) = report(1, ad, code, 0)
        })
    }

    private fun report(logType: Int, ad: AdInfoDetailEntry, adId: Int, success: Int) =
        ApiBasisUtil.getAdLKanStatistInfo(logType, ad.ad_type, ad.ad_source_id, 12, adId, success, 0, 0)

    private fun watched() {
        AppConfig.setWatchedCount(AppConfig.getWatchedCount() + 1)
        RxBus.getInstance().post(AdWatchedEvent())
    }
}
