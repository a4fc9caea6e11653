/*
 * Shows a splash ad built from the AdInfoDetailEntry in the intent, then leaves by finishing or by
 * opening MuLuPageActivity, as the "flag" extra decides. initData creates the ad view, wires its
 * callback, loads it and starts a 3500 ms timeout on the shared handler. The callback sets adShown
 * and adFinished. After a shown ad, leaving goes through proceedWhenReady, which needs both
 * adFinished and a resumed page. The timeout leaves only when no ad was shown or cached.
 */
package com.welnetra.common.ui.start.ad

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.FrameLayout
import app.video.db.PrefsManager
import app.core.lib.stack.ActivityStack
import a.c.nn.log.AdLogger
import app.video.base.utils.StatusBarUtil
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry
import com.welnetra.common.databinding.ActivityStartUpTdBinding
import com.welnetra.common.ui.mulu.MuLuPageActivity
import com.welnetra.common.utils.init.ApiBasisUtil
import com.elrovel.sdk.callback.SplashAdCallBack
import com.elrovel.sdk.manager.splash.MQSplashAdView

/**
 * 开屏广告activity
 */
class StartUpTDActivity : BaseFootCompatActivity<ActivityStartUpTdBinding,StartUpTDViewModel>(R.layout.activity_start_up_td, BR.viewModel) {
    private var adContainer: FrameLayout? = null
    private var isResumed = false       // 页面是否在前台
    private var adFinished = false      // 广告是否已被点击或关闭
    private var splashAdView: MQSplashAdView? = null
    private var sdkAdId: String? = null
    private var adId: Int = 0
    /**
     * Cleared and set to null in onDestroy, so the pending timeout cannot run after that and later
     * ?. calls do nothing.
     */
    private var handler: Handler? = Handler()
    /**
     * Set by onAdShow or onAdCached. Once true, the timeout no longer leaves the page, and
     * onAdFail leaves through proceedWhenReady.
     */
    private var adShown = false
    /**
     * Read from the "flag" extra; true makes each exit path finish this activity instead of
     * opening MuLuPageActivity.
     */
    private var finishOnExit = false
    private var logTag = "test"
    /**
     * The default entry is replaced only when the intent carries one.
     */
    private var adInfo = AdInfoDetailEntry()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this, false, com.elrovel.sdk.R.color.black)
    }

    override fun initData() {
        super.initData()
        finishOnExit = intent.getBooleanExtra("flag", false)
        val extra = intent.getSerializableExtra("adInfoDetailEntry") as AdInfoDetailEntry?
        if (extra != null) adInfo = extra
        adContainer = findViewById(R.id.flContainer)
        if (extra != null) {
            sdkAdId = adInfo.sdk_ad_id
            adId = adInfo.ad_id
            splashAdView = MQSplashAdView(this, "" + sdkAdId, adContainer)
            splashAdView!!.setSplashAdCallBack(object : SplashAdCallBack {
                override fun onAdShow() {
                    adShown = true
                    // Clears loadingState, which starts true in the view model.
                    viewModel!!.loadingState.set(false)
                    // Reads the stored show count and writes it back plus one, so each onAdShow
                    // adds one.
                    PrefsManager.getInstance().setSplashAdShowCount(PrefsManager.getInstance().getInt(PrefsManager.SPLASH_AD_SHOW_COUNT) + 1)
                    ApiBasisUtil.getAdLKanStatistInfo(2, adInfo.ad_type, adInfo.ad_source_id, 1, adId, 1, 0, 0)
                    AdLogger.log(logTag, "\u5f00\u5c4f\u5e7f\u544a\u5c55\u793a\u4e86")
                }

                override fun onAdClick() {
                    AdLogger.log(logTag, "\u5f00\u5c4f\u5e7f\u544a\u88ab\u70b9\u51fb\u4e86")
                    ApiBasisUtil.getAdLKanStatistInfo(3, adInfo.ad_type, adInfo.ad_source_id, 1, adId, 1, 0, 0)
                    // A click does not leave at once; leaving waits until onResume calls
                    // proceedWhenReady with this flag set.
                    adFinished = true
                }

                override fun onAdClose() {
                    AdLogger.log(logTag, "\u5f00\u5c4f\u5e7f\u544a\u5173\u95ed\u4e86")
                    adFinished = true
                    // If the page is paused at this point, the jump is deferred to the next
                    // onResume.
                    proceedWhenReady()
                }

                override fun onAdColseType(type: Int) {
                }

                override fun onAdComplete() {
                    AdLogger.log(logTag, "\u5f00\u5c4f\u5e7f\u544a\u64ad\u653e\u5b8c\u6210")
                }

                override fun onAdFail(code: Int, errorMsg: String) {
                    AdLogger.log(logTag, "\u5f00\u5c4f\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25$errorMsg")
                    // Reports the failure code in the slot where the other reports pass adId.
                    ApiBasisUtil.getAdLKanStatistInfo(1, adInfo.ad_type, adInfo.ad_source_id, 1, code, 0, 0, 0)
                    // A cached ad has stopped the timeout, so its failure leaves the page as a close
                    // does; before that the timeout leaves.
                    if (adShown) {
                        adFinished = true
                        proceedWhenReady()
                    }
                }

                override fun onAdCached() {
                    // Caching counts as shown, so a cached ad stops the timeout from leaving even
                    // before onAdShow.
                    adShown = true
                    ApiBasisUtil.getAdLKanStatistInfo(4, adInfo.ad_type, adInfo.ad_source_id, 1, adId, 1, 0, 0)
                    AdLogger.log(logTag, "\u5f00\u5c4f\u5e7f\u544a\u7f13\u5b58\u6210\u529f")
                }

                override fun onAdSkipped() {
                    AdLogger.log(logTag, "\u5f00\u5c4f\u5e7f\u544a\u8df3\u8fc7\u4e86")
                }
            })
            adContainer?.addView(splashAdView)
            splashAdView?.loadAd()
        } else {
            // 无广告配置，直接跳转
            if (finishOnExit) finish() else {
                goToMuLuPage()
            }
        }
        // Runs in both branches, so with no entry the timeout still fires later; by then the page
        // has left, and the isFinishingOrDestroyed checks return early.
        startTimeoutTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending timeout, so onSplashTimeout cannot run once the page is destroyed.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        splashAdView?.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes back and home presses, so these keys cannot dismiss the splash.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that a close or failure arriving while paused defers leaving until onResume.
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        proceedWhenReady()
    }

    override fun onActivityStarted() {
        super.onActivityStarted()
        ActivityStack.getInstance()?.notifyActivityStarted()
    }

    override fun onActivityStopped() {
        super.onActivityStopped()
        // Reports a stop only when this activity is the top of ActivityStack.
        if (ActivityStack.getInstance()?.topActivity == this) {
            onTopActivityStopped()
        }
    }

    /**
     * 仅当 广告已完成（点击或关闭） 且 页面在前台 时才跳转
     */
    private fun proceedWhenReady() {
        if (isResumed && adFinished) {
            // Reset first, so a repeated call before the next onResume does not navigate again.
            isResumed = false
            if (isFinishingOrDestroyed()) return
            if (finishOnExit) finish()
            else goToMuLuPage()
        }
    }

    override fun createViewModel(): StartUpTDViewModel {
        return StartUpTDViewModel(MyApplication.getInstance())
    }

    /**
     * 启动超时计时器（3500ms）
     */
    private fun startTimeoutTimer() {
        handler?.postDelayed({ onSplashTimeout() }, 3500L)
    }

    private fun onSplashTimeout() {
        // Once shown or cached, leaving depends on onAdClose, onAdFail or a click followed by
        // onResume.
        if (adShown) {
            return
        }
        // 超时仍未展示广告，直接跳转
        if (isFinishingOrDestroyed()) return
        if (finishOnExit) finish()
        else goToMuLuPage()
    }

    private fun goToMuLuPage() {
        // Returns when the page is already finishing or destroyed, so a second call from the
        // timeout or an ad callback does not open MuLuPageActivity again.
        if (isFinishingOrDestroyed()) return
        startActivity(MuLuPageActivity::class.java)
        finish()
    }
}
