/*
 * Runs the settings screen of the "my" section: it shows the cache size, the teen-mode switch and
 * the login state, and reacts to view-model events by opening dialogs, clearing the cache, logging
 * out or sending the user to the login page. initView inflates four dialog bindings that all share
 * the activity's view model, so buttons inside those dialogs raise events that initViewObservable
 * handles here. Clearing the cache runs the recursive delete helpers in a delayed task while
 * startCountdown polls the two cache folders on a DelayTimer; both sides share the volatile
 * deleteFailed flag and the cacheDir and hcDir fields, and the timer picks the done dialog or the
 * retry dialog. Dialogs are built on first show and reused, and onDestroy dismisses them and
 * cancels the timer.
 */
package com.dalrator.chief.baseui.set

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cn.www.jiguang.BR
import com.dalrator.chief.R
import com.dalrator.chief.databinding.ActivityMySetContentBinding
import com.dalrator.chief.databinding.DialogMySetCacheClearBinding
import com.dalrator.chief.databinding.DialogMySetCacheDeleteBinding
import com.dalrator.chief.databinding.DialogMySettingLogoutBinding
import com.dalrator.chief.databinding.DialogMySettingQsnBinding
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.basis.floor.widget.CustomProgressDialog
import java.io.File
import app.core.lib.widget.NetworkDialog
import app.core.lib.stack.ActivityStack
import app.core.lib.bus.EventBus
import app.core.lib.util.NetUtils
import app.core.lib.config.AppConfig
import app.core.lib.util.CacheManager
import app.core.lib.dialog.DialogUtil
import app.core.lib.util.DelayTimer
import app.video.db.VideoDatabaseHelper
import app.thread.TaskExecutor
import app.core.lib.event.LogoutEvent
import app.core.lib.network.NetworkUtil
import app.core.lib.binder.ActivityBinder
import app.core.lib.stats.StatsLogger

/**
 * 我的-设置页
 */
class MySETContentActivity : BaseFootCompatActivity<ActivityMySetContentBinding, MySETContentViewModel>(R.layout.activity_my_set_content, BR.viewModel) {
    /**
     * The four dialog bindings are inflated once in initView; the show methods dereference them
     * with !!, so no dialog may be shown before initView has run.
     */
    private var cacheClearBinding: DialogMySetCacheClearBinding? = null
    private var logoutBinding: DialogMySettingLogoutBinding? = null
    private var cacheDeleteBinding: DialogMySetCacheDeleteBinding? = null
    private var qsnBinding: DialogMySettingQsnBinding? = null

    /**
     * Each dialog stays null until its show method first builds it from the matching binding,
     * after which the same instance is reused; onDestroy dismisses and nulls every one.
     */
    private var cacheClearDialog: Dialog? = null
    private var logoutDialog: Dialog? = null
    private var cacheDeleteDialog: Dialog? = null
    private var progressDialog: Dialog? = null
    private var qsnDialog: Dialog? = null
    /**
     * Watch time in seconds, used only in the stats text: initView divides the stored value by
     * 1000, so 125000 becomes 125, and it stays 0 when the stored value is not positive.
     */
    private var watchDuration = 0L
    /**
     * cacheDir is the _hc/14 folder and hcDir its parent _hc, both under the app's external files
     * dir; they are set in initView and read by the delete task and the timer callback.
     */
    private var cacheDir: File? = null
    private var hcDir: File? = null
    private var countdownTimer: DelayTimer? = null
    /**
     * Written by the delete helpers inside the delayed task and read by the timer callback;
     * startCountdown resets it to false before each clear.
     */
    @Volatile private var deleteFailed: Boolean = false
    /**
     * Filled in initView from NetUtils.getAppMetaData and shown only in the stats text.
     */
    var channel = ""
    private var handler = Handler()

    // 在类中定义变量
    private val clickWindowSize = 4 // 定义4次点击
    private val clickIntervalMs = 3000L // 定义3秒
    /**
     * Sliding window of the last four click times, oldest at index 0, with 0 meaning no click yet.
     * toggleAntiCapture and showStats shift into this same array and reset it on a hit, so clicks
     * on either count toward both.
     */
    private var clickTimes = LongArray(clickWindowSize)

    override fun createViewModel(): MySETContentViewModel {
        return MySETContentViewModel(MyApplication.getInstance())
    }

    override fun initView() {
        super.initView()
        cacheDir = File(getExternalFilesDir("")?.absolutePath + "/_hc/14")
        hcDir = File(getExternalFilesDir("")?.absolutePath + "/_hc")
        channel = NetUtils.getAppMetaData(MyApplication.getInstance())
        // The stored watch time is only converted when positive, which leaves watchDuration at 0
        // otherwise.
        if (AppConfig.getWatchTime() > 0L) {
            watchDuration = AppConfig.getWatchTime() / 1000
        }

        // Each dialog binding gets the activity's view model so its buttons can fire the events
        // observed in initViewObservable.
        cacheClearBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_my_set_cache_clear, null, false)
        cacheClearBinding?.setViewModel(getViewModel())
        logoutBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_my_setting_logout, null, false)
        logoutBinding?.setViewModel(getViewModel())
        cacheDeleteBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_my_set_cache_delete, null, false)
        cacheDeleteBinding?.setViewModel(getViewModel())
        qsnBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_my_setting_qsn, null, false)
        qsnBinding?.setViewModel(getViewModel())

        // Reading the cache size may throw; a failure only prints the stack trace and leaves the
        // text field as the view model had it.
        try {
            getViewModel().getCacheSizeText().set(CacheManager.cacheSizeText(this))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The icon's tag, "check" or "unCheck", mirrors the stored teen-mode flag; the click
        // listener reads the tag rather than AppConfig to decide which way to flip.
        val teenMode = AppConfig.getIsQsn()
        if (teenMode) {
            getBinding().ivQsn.tag = "check"
            getBinding().ivQsn.setImageResource(R.drawable.ico_checked)
        } else {
            getBinding().ivQsn.tag = "unCheck"
            getBinding().ivQsn.setImageResource(R.drawable.ico_uncheck)
        }
        // Each click flips tag, icon and stored flag together, writes the on or off message into
        // the dialog's content view, and shows the dialog; its answer comes back through
        // QsnConfirmEvent.
        getBinding().ivQsn.setOnClickListener {
            if (getBinding().ivQsn.tag == "check") {
                getBinding().ivQsn.tag = "unCheck"
                getBinding().ivQsn.setImageResource(R.drawable.ico_uncheck)
                AppConfig.setQsn(false)
                qsnBinding!!.root.findViewById<TextView>(R.id.content).text = "青少年模式已关闭，重启才能生效"
                showQsnDialog(true)
            } else {
                getBinding().ivQsn.tag = "check"
                getBinding().ivQsn.setImageResource(R.drawable.ico_checked)
                AppConfig.setQsn(true)
                qsnBinding!!.root.findViewById<TextView>(R.id.content).text = "青少年模式已开启，重启才能生效"
                showQsnDialog(true)
            }
        }
        // Anti-catch 防抓包
        findViewById<TextView>(R.id.tv_version).setOnClickListener {
            toggleAntiCapture()
        }
    }

    /**
     * The page is refreshed only when it is the top of ActivityStack, for example when the user
     * comes back from another screen.
     */
    override fun onPageResume() {
        super.onPageResume()
        val stack = ActivityStack.getInstance()!!
        if (stack.topActivity == this) {
            refreshCurrentPage()
        }
    }

    /** Shows the cache size and the login state again. */
    private fun refreshCurrentPage() {
        getViewModel().getCacheSizeText().set(CacheManager.cacheSizeText(this))
        // Login state is judged solely by a non-empty token, which matches the logout path setting
        // the token to an empty string.
        getViewModel().getIsLogin().set(AppConfig.getToken().isNotEmpty())
    }

    override fun initViewObservable() {
        super.initViewObservable()
        getViewModel().getClearCacheEvent().observe(this, {
            showCacheClearDialog(true, true, true)
        })
        // On true it shows the progress dialog and schedules the delete; on either value the
        // confirm dialog is dismissed right away, before any file is removed.
        getViewModel().getConfirmClearCacheEvent().observe(this, { confirmCache ->
            if (confirmCache) {
                try {
                    progressDialog = CustomProgressDialog.getInstance(this, "缓存清除中,请勿关闭应用", false, null)
                    progressDialog?.show()
                    // Deleting runs on a TaskExecutor pool thread after a 100 ms delay, so the
                    // progress dialog can show first and the screen stays responsive. The
                    // countdown starts before deleting so its failure flag is fresh.
                    TaskExecutor.executeWithDelay({
                        startCountdown()
                        // If the 14 folder exists, clearCacheFiles deletes it and then the rest of
                        // _hc; otherwise _hc is deleted directly if present. If neither exists,
                        // nothing is deleted and the first timer tick finds both gone and
                        // finishes.
                        if (cacheDir!!.exists()) {
                            // 删除文件夹
                            clearCacheFiles(getExternalFilesDir("")?.absolutePath + "/_hc/14", true)
                        } else {
                            if (hcDir!!.exists()) {
                                deleteFilesRecursive(getExternalFilesDir("")!!.absolutePath + "/_hc", true)
                            }
                        }
                    }, 100)
                } catch (ex: Exception) {
                }
            }
            cacheClearDialog?.dismiss()
        })
        getViewModel().getRestartAppEvent().observe(this, {
            NetUtils.loginPage(this)
        })
        getViewModel().getLogoutEvent().observe(this, {
            showLogoutDialog(true)
        })
        // Logout only goes ahead with a network connection; otherwise the message is shown and the
        // dialog stays open. The user id, VIP flag, token and nickname are reset locally and a
        // LogoutEvent is posted for bus subscribers.
        getViewModel().getConfirmLogoutEvent().observe(this, { confirmLogout ->
            if (confirmLogout) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    StatsLogger.show("已退出当前账号")
                    getViewModel().getIsLogin().set(false)
                    AppConfig.setUserId(0)
                    AppConfig.setVip(false)
                    AppConfig.setToken("")
                    AppConfig.setNickname("")
                    EventBus.getInstance().post(LogoutEvent())
                    logoutDialog?.dismiss()
                } else {
                    StatsLogger.show("网络不可用，请检查网络")
                }
            } else {
                logoutDialog?.dismiss()
            }
        })
        getViewModel().getAccountEvent().observe(this, {
            // isFastClick keeps a rapid double tap from opening two network dialogs.
            if (!NetUtils.isFastClick()) {
                val dialog = NetworkDialog()
                dialog.showDialog(this, this, true)
            }
        })
        // Confirming sends the user to the login page so the changed teen mode takes effect;
        // declining just closes the dialog.
        getViewModel().getQsnConfirmEvent().observe(this, { continueTeenage ->
            if (continueTeenage) {
                NetUtils.loginPage(this)
            } else {
                qsnDialog?.dismiss()
            }
        })
        getViewModel().getStatsClickEvent().observe(this, {
            showStats()
        })
    }

    // Anti-catch 防抓包
    fun toggleAntiCapture() {
        // Shifting left drops the oldest time and appends now. With clicks at 1000, 2000, 2500 and
        // 3200 ms and the check at 3200, index 0 holds 1000, which is at least 3200 - 3000 = 200,
        // so it triggers; had the first click been at 100, it would not. Empty slots hold 0, so
        // fewer than four clicks normally fail the check.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
        clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
        if (clickTimes[0] >= SystemClock.uptimeMillis() - clickIntervalMs) {
            // Resetting means a fifth quick click starts a new count instead of toggling again at
            // once.
            clickTimes = LongArray(clickWindowSize)
            // Only the stored local VPN flag is flipped here and the new state reported through
            // StatsLogger.show.
            val captureStatus = AppConfig.getLocalVpn()
            if (captureStatus) {
                AppConfig.setLocalVpn(false)
                StatsLogger.show("防抓包已关闭")
            } else {
                AppConfig.setLocalVpn(true)
                StatsLogger.show("防抓包已开启")
            }
        }
    }

    // Shows channel and playback statistics after several quick clicks
    private fun showStats() {
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
        clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
        if (clickTimes[0] >= SystemClock.uptimeMillis() - clickIntervalMs) {
            clickTimes = LongArray(clickWindowSize)
            // The inner raw string is trimmed first and then embedded in the outer one, which is
            // trimmed again, so the final indentation depends on both trimIndent calls.
            StatsLogger.show(
                """ ${"""渠道号为：$channel
                            下载次数：${AppConfig.getDownloadCount()}
                            观看时长：${watchDuration}
                           播放总次数：${AppConfig.getTotalPlayCount()}
                          """.trimIndent()}
                             播放次数：${AppConfig.getPlayCount()}
                               """.trimIndent()
            )
        }
    }

    /**
     * Shown by the timer once both cache folders are gone; the dialog is built on first use from
     * cacheDeleteBinding.
     */
    fun showCacheDeleteDialog(visible: Boolean) {
        if (visible) {
            if (cacheDeleteDialog == null) {
                cacheDeleteDialog = DialogUtil.create(this, cacheDeleteBinding!!.root, false)
            }
            cacheDeleteDialog?.show()
        } else {
            cacheDeleteDialog?.dismiss()
        }
    }

    /**
     * cacheVisible shows or hides the confirm button; confirmClear picks the question with a
     * cancel button, or the failure message without one. The clear event passes (true, true,
     * true), the timer's failure branch (true, true, false).
     */
    fun showCacheClearDialog(visible: Boolean, cacheVisible: Boolean, confirmClear: Boolean) {
        if (visible) {
            if (cacheClearDialog == null) {
                cacheClearDialog = DialogUtil.create(this, cacheClearBinding!!.root, true)
            }
            if (cacheVisible) {
                cacheClearBinding!!.tvConfirm.visibility = View.VISIBLE
            } else {
                cacheClearBinding!!.tvConfirm.visibility = View.GONE
            }
            if (confirmClear) {
                cacheClearBinding!!.tvContent.text = "确定要清除缓存？"
                cacheClearBinding!!.tvCancel.visibility = View.VISIBLE
            } else {
                cacheClearBinding!!.tvContent.text = "缓存清理失败请重新清理"
                cacheClearBinding!!.tvCancel.visibility = View.GONE
            }
            cacheClearDialog?.show()
        } else {
            cacheClearDialog?.dismiss()
        }
    }

    // Polls every second until the cache folders are gone or deleting failed
    fun startCountdown() {
        // The flag is reset here because the delayed task calls this before deleting, so a failure
        // from an earlier run cannot end this one.
        deleteFailed = false
        countdownTimer = DelayTimer()
        countdownTimer!!.start(1000) {
            if (!deleteFailed) {
                // The run counts as finished only when both cacheDir and hcDir are gone; while
                // either exists and nothing has failed, a tick does nothing and waits for the
                // next.
                if (!cacheDir!!.exists()) {
                    if (!hcDir!!.exists()) {
                        countdownTimer!!.cancel()
                        countdownTimer = null
                        if (progressDialog != null && progressDialog!!.isShowing()) {
                            progressDialog!!.dismiss()
                        }
                        // After the folders are gone the video database and CacheManager's cache
                        // are also cleared, then the size text is read again with any error
                        // ignored.
                        VideoDatabaseHelper.getInstance().clear()
                        CacheManager.clearCache(this@MySETContentActivity)
                        try {
                            getViewModel().getCacheSizeText().set("" + CacheManager.cacheSizeText(this@MySETContentActivity))
                        } catch (ex: Exception) {
                        }
                        showCacheDeleteDialog(true)
                    }
                }
            } else {
                // On failure the timer stops, the progress dialog closes and the clear dialog
                // reopens in its retry form.
                countdownTimer!!.cancel()
                countdownTimer = null
                progressDialog?.dismiss()
                showCacheClearDialog(true, true, false)
            }
        }
    }

    /**
     * Built from logoutBinding on first show and reused afterwards.
     */
    fun showLogoutDialog(visible: Boolean) {
        if (visible) {
            if (logoutDialog == null) {
                logoutDialog = DialogUtil.create(this, logoutBinding!!.root, true)
            }
            logoutDialog!!.show()
        } else {
            logoutDialog?.dismiss()
        }
    }

    /**
     * Built from qsnBinding on first show; the teen-mode click listener sets its message before
     * calling this.
     */
    fun showQsnDialog(visible: Boolean) {
        if (visible) {
            if (qsnDialog == null) {
                qsnDialog = DialogUtil.create(this, qsnBinding!!.root, true)
            }
            qsnDialog!!.show()
        } else {
            qsnDialog?.dismiss()
        }
    }

    /**
     * ActivityBinder binds the activity and its status bar after the base class has created it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityBinder.bind(this)
        ActivityBinder.bindStatusBar(this)
    }

    /**
     * Besides the base cleanup, ActivityStack.cleanUp is called.
     */
    override fun releaseResources() {
        super.releaseResources()
        val stack = ActivityStack.getInstance()!!
        stack.cleanUp()
    }

    /**
     * Dialogs are dismissed and nulled, and the timer is cancelled so its callback no longer runs
     * against the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (cacheClearDialog != null) {
            cacheClearDialog!!.dismiss()
            cacheClearDialog = null
        }
        if (logoutDialog != null) {
            logoutDialog!!.dismiss()
            logoutDialog = null
        }
        if (cacheDeleteDialog != null) {
            cacheDeleteDialog!!.dismiss()
            cacheDeleteDialog = null
        }
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
        if (qsnDialog != null) {
            qsnDialog!!.dismiss()
            qsnDialog = null
        }
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
            countdownTimer = null
        }
    }

    /**
     * Deletes depth-first: files first, then a folder only once it is empty. Each call, once the
     * 14 folder is gone, also removes the whole _hc tree. Any exception, including listFiles()
     * returning null, or a false return from delete() sets deleteFailed, which the polling timer
     * in startCountdown reads.
     */
    fun clearCacheFiles(path: String, ddf: Boolean) {
        // An empty path does nothing.
        if (!TextUtils.isEmpty(path)) {
            try {
                val file = File(path)
                if (file.isDirectory) {
                    file.listFiles().forEach {
                        clearCacheFiles(it.absolutePath, true)
                    }
                }
                // With ddf false only the contents would be removed and the path itself kept;
                // every call here passes true.
                if (ddf) {
                    if (!file.isDirectory) {
                        if (!file.delete()) deleteFailed = true
                    } else if (file.listFiles().isEmpty()) {
                        if (!file.delete()) deleteFailed = true
                    }
                }
                // This check runs after every entry at every depth, so _hc is deleted as soon as
                // the 14 folder has disappeared.
                if (!cacheDir!!.exists() && hcDir!!.exists()) {
                    deleteFilesRecursive(getExternalFilesDir("")!!.absolutePath + "/_hc", true)
                }
            } catch (ex: Exception) {
                deleteFailed = true
                ex.printStackTrace()
            }
        }
    }

    /**
     * Same depth-first delete as clearCacheFiles, without the _hc follow-up; it is used on the
     * whole _hc tree and sets deleteFailed in the same cases.
     */
    fun deleteFilesRecursive(path: String, ddf: Boolean) {
        if (!TextUtils.isEmpty(path)) {
            try {
                val file = File(path)
                if (file.isDirectory) {
                    file.listFiles().forEach {
                        deleteFilesRecursive(it.absolutePath, true)
                    }
                }
                if (ddf) {
                    if (!file.isDirectory) {
                        if (!file.delete()) deleteFailed = true
                    } else if (file.listFiles().isEmpty()) {
                        if (!file.delete()) deleteFailed = true
                    }
                }
            } catch (ex: Exception) {
                deleteFailed = true
                ex.printStackTrace()
            }
        }
    }
}
