/*
 * Hosts a splash ad page. initData reads the ad entry and exit mode from the intent, then arms a
 * 4500 ms timeout. The page leaves when the entry is missing or the ad fails, when the timeout
 * fires before any show, or when the ad has closed while the page is in the foreground; AdListener
 * drives adShown and adClosed. Each of these exits checks finishOnExit: false opens
 * MuLuPageActivity, true only finishes.
 */
package com.welnetra.common.ui.start.ad.another

import app.core.lib.stack.ActivityStack
import app.video.base.utils.StatusBarUtil
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry
import com.welnetra.common.databinding.ActivityStartUpAnotherBinding
import com.welnetra.common.ui.mulu.MuLuPageActivity

class StartUpAnotherActivity : BaseFootCompatActivity<ActivityStartUpAnotherBinding, StartUpAnotherViewModel>(R.layout.activity_start_up_another, BR.viewModel) {

    var sdkAdId: String? = null
    var adId: Int = 0
    /**
     * This is true only between onResume and onPause, and checkAndProceed needs it true before it
     * leaves.
     */
    var resumed: Boolean = false
    /**
     * AdListener sets this on click or close, and jumpToMain clears it.
     */
    var adClosed: Boolean = false
    /**
     * This comes from the "flag" extra; when true, every exit path only finishes this activity.
     */
    var finishOnExit: Boolean = false
    var adShown: Boolean = false
    val tag = "SplashActivity"
    /**
     * This owns the timeout callback; onDestroy empties its queue so the timeout cannot run after
     * the page is gone.
     */
    var handler: Handler? = Handler()

    var adInfo:AdInfoDetailEntry = AdInfoDetailEntry()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this, false, com.elrovel.sdk.R.color.black)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }

    // 开屏页屏蔽 Home 键与返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Coming back to the foreground after the ad closed, such as returning from a click
        // target, leaves the page here.
        checkAndProceed()
    }


    override fun onDestroyCleanup() {
        super.onDestroyCleanup()
        ActivityStack.getInstance()?.finishAll()
    }

    override fun onTopActivityCheck() {
        super.onTopActivityCheck()
        if (ActivityStack.getInstance()?.topActivity == this) finishAdCheck()
    }


    override fun initData() {
        super.initData()
        finishOnExit = intent.getBooleanExtra("flag", false)
        val extra = intent.getSerializableExtra("adInfoDetailEntry") as AdInfoDetailEntry?
        if (extra != null) adInfo = extra
        if (extra != null) {
            sdkAdId = adInfo.sdk_ad_id
            adId = adInfo.ad_id
            prepareAd()
        } else {
            if (!finishOnExit) {
                jumpToMain()
            } else {
                finish()
            }
        }
        // The timeout is armed even when the page already left above; onSplashTimeout then returns
        // through its isFinishingOrDestroyed guard.
        scheduleTimeout()
    }

    override fun createViewModel(): StartUpAnotherViewModel {
        return StartUpAnotherViewModel(MyApplication.getInstance())
    }

    // 广告已关闭且页面处于前台时离开开屏页
    fun checkAndProceed() {
        if (resumed && adClosed) {
            // While the page is finishing or gone, the page stays put even after the ad closed.
            if (isFinishingOrDestroyed()) return
            // This is cleared first so that a second call, for example onADClose arriving after
            // onResume, cannot open the main page twice.
            resumed = false
            if (!finishOnExit) {
                jumpToMain()
            } else {
                finish()
            }
        }
    }

    // 超时后广告仍未展示则离开开屏页
    private fun onSplashTimeout() {
        // Once the ad is shown, leaving depends on the ad closing and checkAndProceed instead.
        if (adShown) return
        if (isFinishingOrDestroyed()) return
        if (!finishOnExit) {
            jumpToMain()
        } else {
            finish()
        }
    }

    fun prepareAd() {

    }

    /**
     * The Handler was created on the activity's thread, so onSplashTimeout runs there 4500 ms
     * after initData.
     */
    fun scheduleTimeout() {
        handler?.let { it ->
            it.postDelayed(
                {
                    onSplashTimeout()
                },
                4500
            )
        }
    }


    fun jumpToMain() {
        if (isFinishingOrDestroyed()) return
        // This is reset so a later onResume cannot repeat the exit through checkAndProceed.
        adClosed = false
        startActivity(MuLuPageActivity::class.java)
        finish()
    }
}
