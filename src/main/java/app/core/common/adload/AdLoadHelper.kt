package app.core.common.adload

import a.c.nn.comment.AdBannerHelper
import a.c.nn.interstitial.FeedAdLoader
import android.app.Activity
import android.os.Handler
import android.view.View
import app.core.lib.bus.EventBus
import a.c.nn.interstitial.InterstitialAdListener
import a.c.nn.interstitial.RewardVideoListener
import app.core.lib.config.AppConfig
import app.core.lib.event.AdWatchedEvent
import app.core.lib.item.ItemSouYeFreeAdListViewModel
import com.welnetra.common.utils.init.ApiBasisUtil
import app.state.AdShowEvent
import app.state.LoadingEvent
import app.state.RefreshEvent
import app.video.db.PrefsManager
import com.elrovel.sdk.manager.MQRewardVideoLoader
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry
import com.welnetra.common.ui.tiny.adapter.TinyShortListAdapter

/**
 * Shows the ad before an episode plays: the page's ad tip covers it and the controls are hidden
 * while the ad runs; each step is reported to the ad statistics with the drama's ad position (10);
 * a shown ad is kept as the last of ad_position_10 (its index under [PrefsManager] key 23), counted
 * for the day (key 29 reward, 102 feed) and timed for the ads' interval; when the ad is over (the
 * feed ad closed, the reward verified) the episode counts as played (RefreshEvent), the controls
 * come back and the page plays (LoadingEvent 2, AdShowEvent); a failed ad plays at once. The
 * ad-free page's ads run through the same loaders (loadRewardVideo, loadNative).
 */
object AdLoadHelper {
    private const val POSITION = 10

    @JvmStatic
    fun loadFeed(loader: FeedAdLoader?, ad: AdInfoDetailEntry, activity: Activity?, loadingView: View, videoId: Int,
                 collectionId: Int, handler: Handler?, holder: TinyShortListAdapter.VideoHolder,
                 bannerHelper: AdBannerHelper?, index: Int) {
        loading(holder, loadingView)
        val step = { logType: Int, adId: Int, success: Int -> report(logType, ad, POSITION, adId, success, videoId, collectionId) }
        loader?.loadAd(object : InterstitialAdListener {
            override fun onAdLoaded() = step(4, ad.ad_id, 1)
            override fun onExposure() {
                shown(index, PrefsManager.DRAMA_FEED_SHOW_COUNT)
                step(2, ad.ad_id, 1)
            }
            override fun onADClick() = step(3, ad.ad_id, 1)
            override fun onADClose() {
                step(5, ad.ad_id, 1)
                played()
            }
            override fun onAdFailed(code: Int) {
                step(1, code, 0)
                over()
            }
        })
    }

    @JvmStatic
    fun loadReward(loader: MQRewardVideoLoader?, ad: AdInfoDetailEntry, activity: Activity?, loadingView: View,
                   videoId: Int, collectionId: Int, handler: Handler?, holder: TinyShortListAdapter.VideoHolder,
                   bannerHelper: AdBannerHelper?, index: Int) {
        loading(holder, loadingView)
        val step = { logType: Int, adId: Int, success: Int -> report(logType, ad, POSITION, adId, success, videoId, collectionId) }
        loader?.loadAd(object : RewardVideoListener {
            override fun onRewardVideoCached() = step(4, ad.ad_id, 1)
            override fun onAdShown() {
                shown(index, PrefsManager.DRAMA_REWARD_SHOW_COUNT)
                step(2, ad.ad_id, 1)
            }
            override fun onAdClicked() = step(3, ad.ad_id, 1)
            override fun onAdClosed() = step(5, ad.ad_id, 1)
            override fun onVideoComplete() {}
            override fun onRewardVerify() = played()
            override fun onError(code: Int) {
                step(1, code, 0)
                over()
            }
        })
    }

    /** The ad tip covers the page (AdShowEvent plays only while it shows); the page's bottom layer and the screen's controls are hidden. */
    private fun loading(holder: TinyShortListAdapter.VideoHolder, loadingView: View) {
        holder.tikTokView.errorLayout.visibility = View.VISIBLE
        holder.tikTokView.retryLayout.visibility = View.GONE
        loadingView.visibility = View.GONE
    }

    private fun shown(index: Int, showsKey: Int) {
        val counters = PrefsManager.getInstance()
        counters.setInt(PrefsManager.DRAMA_AD_INDEX, index)
        counters.setInt(showsKey, counters.getInt(showsKey) + 1)
        AppConfig.setLastAdTime(System.currentTimeMillis())
        EventBus.getInstance().post(LoadingEvent(1))
    }

    private fun played() {
        EventBus.getInstance().post(RefreshEvent())
        over()
    }

    private fun over() {
        EventBus.getInstance().post(LoadingEvent(2))
        EventBus.getInstance().post(AdShowEvent())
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

    private fun report(logType: Int, ad: AdInfoDetailEntry, adId: Int, success: Int) = report(logType, ad, 12, adId, success, 0, 0)

    private fun report(logType: Int, ad: AdInfoDetailEntry, position: Int, adId: Int, success: Int, videoId: Int, collectionId: Int) =
        ApiBasisUtil.getAdLKanStatistInfo(logType, ad.ad_type, ad.ad_source_id, position, adId, success, videoId, collectionId)

    private fun watched() {
        AppConfig.setWatchedCount(AppConfig.getWatchedCount() + 1)
        EventBus.getInstance().post(AdWatchedEvent())
    }
}
