package app.core.common.adload

import a.c.nn.comment.AdBannerHelper
import a.c.nn.interstitial.FeedAdLoader
import android.app.Activity
import android.os.Handler
import android.view.View
import app.core.lib.bus.RxBus
import app.state.AdShowEvent
import app.state.RefreshEvent
import com.elrovel.sdk.manager.MQRewardVideoLoader
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry
import com.welnetra.common.ui.tiny.adapter.TinyShortListAdapter

/**
 * Shows the ad before an episode plays: the page shows its ad tip while the ad runs; when the ad
 * is over the episode counts as played (RefreshEvent) and the page plays (AdShowEvent). The ad
 * SDKs are not part of this build, so no ad is shown and the ad is over at once.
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
}
