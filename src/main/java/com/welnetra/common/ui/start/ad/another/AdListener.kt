/*
 * Turns splash ad callbacks into state changes on the owning StartUpAnotherActivity. A click or
 * close sets adClosed, a show sets adShown and hides the splash view, and a load failure leaves
 * the page at once. Click, show and failure also send a statistics event.
 */
package com.welnetra.common.ui.start.ad.another

import a.c.nn.log.AdLogger
import app.video.db.PrefsManager
import app.core.lib.config.AppConfig
import com.welnetra.common.utils.init.ApiBasisUtil

class AdListener(val activity: StartUpAnotherActivity) {

    fun onADClick() {
        // This lets the next onResume, after the user returns from wherever the click led, leave
        // the page through checkAndProceed.
        activity.adClosed = true
        AdLogger.log(activity.tag, "onSplashAdonClick")
        ApiBasisUtil.getAdLKanStatistInfo(3,activity.adInfo.ad_type,activity.adInfo.ad_source_id,1,activity.adId,1,0,0)
    }

    fun onADClose() {
        AdLogger.log(activity.tag, "onSplashAdClose")
        activity.adClosed = true
        // This leaves only if the activity is also resumed; if not, onResume does it later.
        activity.checkAndProceed()
    }

    fun onADLoadSuccess(info: String) {
        AdLogger.log("wangyi", "onADLoadSuccess:");
    }

    fun onADLoadedFail(code: Int, message: String) {
        AdLogger.log("wangyi", "onADLoadedFail:$code--$message")
        // finishOnExit picks between opening the main page and only finishing, the same choice the
        // activity's other exits make.
        if (!activity.finishOnExit) {
            activity.jumpToMain()
        } else {
            activity.finish()
        }
        ApiBasisUtil.getAdLKanStatistInfo(1,activity.adInfo.ad_type,activity.adInfo.ad_source_id,1,0,0,0,0)
    }

    fun onADShow() {
        AdLogger.log(activity.tag, "onSplashonExposure")
        // adShown makes the activity's 4500 ms timeout do nothing once the ad is visible.
        activity.adShown = true
        activity.viewModel?.splashVisible?.set(false)
        PrefsManager.getInstance().setAdShowCount(PrefsManager.getInstance().getAdShowCount(PrefsManager.AD_SHOW_COUNT) + 1);
        AppConfig.setLastAdTime(System.currentTimeMillis())
        ApiBasisUtil.getAdLKanStatistInfo(2,activity.adInfo.ad_type,activity.adInfo.ad_source_id,1,activity.adId,1,0,0)
    }
}
