/*
 * Runs the launch screen. On the first run it shows a privacy popup; once the user agrees, and on
 * every later launch, it checks launch gates, updates stored retention and daily counters,
 * requests remote config and ad info, reads an invite code, and then opens MuLuPageActivity.
 * Control goes from prepareStartup to checkLaunchState, then to proceedAfterAgreement,
 * scheduleInviteCheck and processInviteCode. Navigation comes from the view model's jumpEvent or
 * adInfoEvent, or from the 3.5-second timeout. The adFinished flag is shared between the event
 * observers and onSplashTimeout, and stops the timeout from navigating once an event has arrived.
 */
package com.welnetra.common.ui.start

import app.core.nn.popup.PrivacyPopup
import app.core.lib.config.AppConfig
import app.core.nn.utils.InviteReader
import app.core.lib.util.NetUtils
import app.core.lib.ad.AdPopupManager
import app.core.lib.stack.ActivityStack
import app.core.nn.manager.LaunchTracker
import app.core.lib.binder.ActivityBinder
import app.core.lib.inject.ActivityInjector
import android.text.TextUtils
import app.core.nn.support.TimeUtil
import app.core.nn.guard.LaunchGate
import app.core.nn.guard.RedirectChecker
import app.core.nn.db.DailyRecordStore
import app.video.db.PrefsManager
import app.video.db.UserSession
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.basis.serivce.NetBroadcastReceiver
import com.welnetra.common.databinding.ActivityStartUpBinding
import com.welnetra.common.ui.mulu.MuLuPageActivity
import com.welnetra.common.utils.init.ApiBasisUtil
import java.text.ParseException
import java.util.regex.Pattern

class StartUpActivity : BaseFootCompatActivity<ActivityStartUpBinding, StartUpViewModel>(
    R.layout.activity_start_up,
    BR.viewModel
) {
    /**
     * Created in prepareStartup before any delayed step is posted. onDestroy clears it along with
     * all pending callbacks, so queued navigation or popups do not run after the activity is
     * destroyed.
     */
    private var uiHandler: Handler? = null
    /**
     * Set by either view-model event and read only by onSplashTimeout.
     */
    private var adFinished = false
    private var privacyPopup: PrivacyPopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchTracker.getInstance().track(1)
        super.onCreate(savedInstanceState)
        // When this activity is not the root of its task, it finishes before injection and binding
        // run.
        if (!isTaskRoot) {
            finish()
            return
        }
        ActivityInjector.inject(this)
        ActivityBinder.bind(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        uiHandler?.apply {
            removeCallbacksAndMessages(null)
            uiHandler = null
        }
        privacyPopup?.let { it.dismiss(); privacyPopup = null }
    }

    override fun releaseResources() {
        super.releaseResources()
        MyApplication.netReceiver?.let { unregisterReceiver(it) }
        // Unregisters the receiver that handleLaunchRedirect stores on MyApplication, then
        // finishes every activity on the stack.
        ActivityStack.getInstance()!!.finishAll()
    }

    override fun prepareStartup() {
        super.prepareStartup()
        uiHandler = Handler()
        PrefsManager.getInstance().initialize()
        // The first-run popup is posted with a 100 ms delay, so the retention and daily updates
        // below still complete synchronously before it appears.
        checkLaunchState()

        // Mark the user as returning after more than a week away
        if (AppConfig.getLastOpenTime() > 0) {
            // Example: a last open 8 days ago gives 691,200,000 ms, which is more than
            // 604,800,000, so the state becomes 1. A stored time of zero skips this update
            // entirely.
            if (System.currentTimeMillis() - AppConfig.getLastOpenTime() > 7 * 24 * 60 * 60 * 1000L) {
                AppConfig.setRetentionState(1)
            } else {
                AppConfig.setRetentionState(0)
            }
        }
        AppConfig.setLastOpenTime(System.currentTimeMillis())

        if (TextUtils.isEmpty(AppConfig.getSavedDate())) {
            AppConfig.setSavedDate(TimeUtil.today())
        }
        // Reset the daily counters on the first launch of a new day
        if (AppConfig.getSavedDate() != TimeUtil.today()) {
            AppConfig.setFlagA(0)
            AppConfig.setFlagB(0)
            AppConfig.setSavedDate(TimeUtil.today())
            DailyRecordStore.getInstance().clear()
            AppConfig.setLastSyncTime(0L)
            AppConfig.setFlagC(0)
            AppConfig.setFlagD(0)
            AppConfig.setFlagE(0)
            AppConfig.setFlagF(false)
            AppConfig.setFlagG(0)
            PrefsManager.getInstance().update()
            UserSession.getInstance().clear()
        }

        try {
            // When the last check is more than 24 hours old, the reset flag is set unless the
            // saved invite date equals today. A malformed date throws ParseException, which is
            // printed and leaves the flag unchanged.
            if (!TextUtils.isEmpty(AppConfig.getLastCheckDate())) {
                val lastCheckTime = TimeUtil.parseMillis(AppConfig.getLastCheckDate())
                if (System.currentTimeMillis() - lastCheckTime > 24 * 60 * 60 * 1000L) {
                    if (TextUtils.isEmpty(AppConfig.getSavedInviteDate())) {
                        AppConfig.setResetFlag(1)
                    } else if (AppConfig.getSavedInviteDate() != TimeUtil.today()) {
                        AppConfig.setResetFlag(1)
                    }
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    override fun createViewModel(): StartUpViewModel {
        return StartUpViewModel(MyApplication.getInstance())
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()

        // Navigates 500 ms after the event, whatever the ad state is.
        viewModel!!.jumpEvent.observe(this) {
            adFinished = true
            uiHandler?.postDelayed({ navigateToMuLu() }, 500)
        }

        viewModel!!.adInfoEvent.observe(this) { adInfo ->
            adFinished = true
            // State 0 is switched to 1 and navigation follows without a popup. The popup branch
            // below is reached only when the state is already nonzero.
            if (AppConfig.getAdShowState() == 0) {
                AppConfig.setAdShowState(1)
                uiHandler?.postDelayed({ navigateToMuLu() }, 200)
                return@observe
            }

            // In the popup branch this observer posts no navigation, and because adFinished is
            // already true, onSplashTimeout will not navigate either.
            if (!AppConfig.isAdPositionCached() && adInfo.ad_position_1?.isNotEmpty() == true) {
                AdPopupManager.show(this, adInfo.ad_position_1!!)
            } else {
                uiHandler?.postDelayed({ navigateToMuLu() }, 200)
            }
        }
    }

    override fun onResumeCheck() {
        super.onResumeCheck()
        // Resuming underneath another screen skips the permission check.
        if (ActivityStack.getInstance()!!.topActivity == this) {
            checkPermissions()
        }
    }

    /**
     * Returns true only when a gate has finished the activity. Both the offline path and the
     * permission path return false, so callers continue.
     */
    fun handleLaunchRedirect(): Boolean {
        if (LaunchGate.check().isStopped) {
            finish()
            return true
        }

        if (RedirectChecker.of(this).isBlocked) {
            finish()
            return true
        }

        // The device counts as offline only when all three connectivity checks fail. The receiver
        // is registered only when the local VPN setting is on.
        if (!NetUtils.isNetworkConnected(this)
            && !NetUtils.isWifiConnected()
            && !NetUtils.isMobileConnected()) {
            // Without a connection, wait for proxy or connectivity changes
            if (AppConfig.getLocalVpn()) {
                MyApplication.netReceiver = NetBroadcastReceiver()
                val filter = IntentFilter().apply {
                    addAction("android.intent.action.PROXY_CHANGE")
                    addAction("android.net.conn.CONNECTIVITY_CHANGE")
                }
                registerReceiver(MyApplication.netReceiver, filter)
            }
            return false
        }

        checkPermissions()
        return false
    }

    private fun navigateToMuLu() {
        startActivity(MuLuPageActivity::class.java)
        finish()
    }

    fun scheduleInviteCheck() {
        uiHandler?.postDelayed({ processInviteCode() }, 30)
    }

    private fun proceedAfterAgreement() {
        // Step 0 here means the agreement was just given. Persisting 1 makes later launches go
        // through the step-1 branch of checkLaunchState and skip the popup, so on this path the
        // redirect check runs here instead.
        if (AppConfig.getLaunchStep() == 0) {
            AppConfig.setLaunchStep(1)
            if (handleLaunchRedirect()) return
        }

        // Null when the binding or its webView is absent.
        val ua = binding?.webView?.settings?.userAgentString
        AppConfig.setUserAgent(ua)
        ApiBasisUtil.getPublicStringSysConf(false)
        ApiBasisUtil.getADAppIdSysConfAd(true, false)
        viewModel?.getSouYeTitle()
        scheduleInviteCheck()
    }

    fun checkLaunchState() {
        // Step 1 means the privacy terms were already agreed to.
        if (AppConfig.getLaunchStep() == 1) {
            if (handleLaunchRedirect()) return
            proceedAfterAgreement()
        } else {
            uiHandler?.postDelayed({ showPrivacyPopup() }, 100)
        }
    }

    private fun showPrivacyPopup() {
        privacyPopup = PrivacyPopup(this)
        privacyPopup?.showAtLocation(binding?.anchor, Gravity.NO_GRAVITY, 0, 0)
        privacyPopup?.setListener(object : PrivacyPopup.Listener {
            override fun onExit() {
                privacyPopup?.dismiss()
                finish()
            }

            override fun onAgree() {
                privacyPopup?.dismiss()
                proceedAfterAgreement()
            }
        })
    }

    private fun processInviteCode() {
        val clipboard = InviteReader.read(this)
        viewModel?.getDKEnterAdInfo()

        // Posted before the device-init request, so the timeout fires 3,500 ms later even if the
        // requests stall, and navigates unless adFinished is set.
        uiHandler?.postDelayed({ onSplashTimeout() }, 3500)

        if (TextUtils.isEmpty(clipboard)) {
            ApiBasisUtil.getInitDevice("")
        } else {
            // The raw clipboard text is stored even when it holds no invite marker.
            MyApplication.inviteCode = clipboard
            // Invite code is embedded as "#invited#<code>#@#"
            val regex = "#invited#(.+)#@#"
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(clipboard)

            if (matcher.find()) {
                val invitedBy = matcher.group(1)
                if (!TextUtils.isEmpty(invitedBy)) {
                    ApiBasisUtil.getInitDevice(invitedBy)
                } else {
                    ApiBasisUtil.getInitDevice("")
                }
            } else {
                ApiBasisUtil.getInitDevice("")
            }
        }
    }

    private fun onSplashTimeout() {
        if (!adFinished) {
            navigateToMuLu()
        }
    }
}
