/*
 * Default handlers for an interstitial ad's lifecycle. Each reporting handler sends an event code
 * (1 for load failure, 2 for show, 3 for click, 5 for close) to ApiBasisUtil.getAdLKanStatistInfo,
 * along with ad fields and the slot index read from the shared InterstitialAdViewModel. Showing
 * also increments a preference counter stored under key 193 and records the last ad time. Close
 * and load failure reset the pause flag and clear the ad. These handlers read viewModel.adInfo
 * with !!, so it must be set before they fire.
 */
package a.c.nn.interstitial

import app.core.lib.config.AppConfig
import app.video.db.PrefsManager
import a.c.nn.log.AdLogger
import com.welnetra.common.utils.init.ApiBasisUtil

open class InterstitialAdCallbacks(val viewModel: InterstitialAdViewModel) {
    open fun onADShow() {
        AdLogger.logError("zhangsan", "onInterstitialFullShow ")
        PrefsManager.getInstance()
            .setInt(193, (PrefsManager.getInstance().getInt(193) + 1))
        // The stored time is the current epoch time in milliseconds.
        AppConfig.setLastAdTime(System.currentTimeMillis())
        ApiBasisUtil.getAdLKanStatistInfo(
            2,
            viewModel.adInfo!!.getAd_type(),
            viewModel.adInfo!!.getAd_source_id(),
            viewModel.index,
            viewModel.adInfo!!.getAd_id(),
            1, 0, 0
        )

    }

    open fun onADClick() {
        AdLogger.logInfo("ZJInterstitialAd", "onInterstitialAdClick")
        ApiBasisUtil.getAdLKanStatistInfo(
            3,
            viewModel.adInfo!!.getAd_type(),
            viewModel.adInfo!!.getAd_source_id(),
            viewModel.index,
            viewModel.adInfo!!.getAd_id(),
            1, 0, 0
        )
    }

    open fun onADClose() {
        // Resets the pause flag before clearing, so the caller's observers see loading released.
        viewModel.isLoadPauseFlag.set(false)
        viewModel.clearAd()
        ApiBasisUtil.getAdLKanStatistInfo(
            5,
            viewModel.adInfo!!.getAd_type(),
            viewModel.adInfo!!.getAd_source_id(),
            viewModel.index,
            viewModel.adInfo!!.getAd_id(),
            1, 0, 0
        )
    }

    /**
     * Load start and load success do nothing unless a subclass overrides them.
     */
    open fun onADLoadStart() {}
    open fun onADLoadSuccess(msg: String?) {
    }

    open fun onADLoadedFail(code: Int, msg: String?) {
        AdLogger.logError("zhangsan", "load interaction error :$msg")
        viewModel.isLoadPauseFlag.set(false)
        viewModel.clearAd()
        // Unlike the other reports, this passes 0 where they pass the ad id.
        ApiBasisUtil.getAdLKanStatistInfo(
            1,
            viewModel.adInfo!!.getAd_type(),
            viewModel.adInfo!!.getAd_source_id(),
            viewModel.index,
            0, 0, 0, 0
        )

    }
}
