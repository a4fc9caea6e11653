/*
 * Settings screen that binds a ViewModel, turns its LiveData events into dialogs, and edits
 * AppConfig values for teen mode, login state and a local VPN flag. Cache clearing starts from
 * cacheDeleteEvent: a progress dialog opens, and a pool thread calls startCountDown and then
 * deletes the _hc tree. Meanwhile the timer checks whether the directories still exist and reads
 * the volatile clearFailed flag to pick the done dialog or the failed dialog. The four dialog
 * bindings are inflated once in initView and share the screen's ViewModel; each Dialog is created
 * on first show, reused afterwards, and dismissed and dropped in onDestroy. Two hidden multi-tap
 * gestures share one array of tap times.
 */
package com.welnetra.common.ui.oneself.peizhi

import app.core.lib.event.LogoutEvent
import app.core.lib.config.AppConfig
import app.core.lib.util.CacheManager
import app.core.lib.util.DelayTimer
import app.core.lib.util.NetUtils
import app.core.lib.widget.NetworkDialog
import app.core.lib.dialog.DialogFactory
import app.core.lib.stack.ActivityStack
import app.core.lib.binder.ActivityBinder
import app.core.lib.bus.EventBus
import app.core.lib.stats.StatsLogger
import app.video.db.VideoDatabaseHelper
import app.thread.TaskExecutor
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.ActivityMyPeiZhiBinding
import com.welnetra.common.databinding.DialogPeiZhiCacheClearBinding
import com.welnetra.common.databinding.DialogPeiZhiCacheDeleteBinding
import com.welnetra.common.databinding.DialogPeiZhiLogoutBinding
import com.welnetra.common.databinding.DialogPeiZhiQsnBinding
import com.basis.floor.widget.CustomProgressDialog
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import java.io.File

/**
 * The base class receives the layout and the BR.viewModel variable id, so the page binding exposes
 * the ViewModel that createViewModel builds.
 */
class MyPeiZhiActivity : BaseFootCompatActivity<ActivityMyPeiZhiBinding, MyPeiZhiViewModel>(R.layout.activity_my_pei_zhi, BR.viewModel) {
    private var cacheClearBinding: DialogPeiZhiCacheClearBinding? = null
    private var logoutBinding: DialogPeiZhiLogoutBinding? = null
    private var cacheDeleteBinding: DialogPeiZhiCacheDeleteBinding? = null
    private var qsnBinding: DialogPeiZhiQsnBinding? = null
    private var cacheClearDialog: Dialog? = null
    private var logoutDialog: Dialog? = null
    private var cacheDeleteDialog: Dialog? = null
    private var progressDialog: Dialog? = null
    private var qsnDialog: Dialog? = null
    /**
     * Set in initView to AppConfig.getWatchTime() divided by 1000, e.g. 125000 gives 125; it stays
     * 0 when the stored value is not positive. Only the debug text reads it.
     */
    private var watchTime: Long = 0
    /**
     * cacheDir is the "14" child of hcDir. Both are set in initView and must be non-null before
     * any deletion or check, because those dereference them with !!.
     */
    private var cacheDir: File? = null
    private var hcDir: File? = null
    private var countDownTimer: DelayTimer? = null
    /**
     * Written by the deletion code on a pool thread and read by the timer callback, so the flag is
     * volatile to make the write visible to the reader.
     */
    @Volatile private var clearFailed: Boolean = false
    /**
     * Read from the app metadata through NetUtils in initView; only showDebugInfo displays it.
     */
    private var channelId = ""
    private val mainHandler = Handler()
    private val CLICK_THRESHOLD = 4
    private val CLICK_WINDOW_MILLIS = 3000L
    // Times of the latest taps; a hidden action fires after CLICK_THRESHOLD taps within CLICK_WINDOW_MILLIS
    private var clickTimes = LongArray(CLICK_THRESHOLD)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityBinder.bind(this)
        ActivityBinder.register(this)
    }

    /**
     * Closes any dialog still showing before its reference is dropped, and cancelling the timer
     * stops further checks from reaching the dismissed dialogs and the ViewModel.
     */
    override fun onDestroy() {
        super.onDestroy()
        cacheClearDialog?.dismiss()
        cacheClearDialog = null
        logoutDialog?.dismiss()
        logoutDialog = null
        cacheDeleteDialog?.dismiss()
        cacheDeleteDialog = null
        progressDialog?.dismiss()
        progressDialog = null
        qsnDialog?.dismiss()
        qsnDialog = null
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
    }

    override fun initView() {
        super.initView()
        cacheDir = File("${getExternalFilesDir("")?.absolutePath}/_hc/14")
        hcDir = File("${getExternalFilesDir("")?.absolutePath}/_hc")
        channelId = NetUtils.getAppMetaData(MyApplication.getInstance())
        if (AppConfig.getWatchTime() > 0) watchTime = AppConfig.getWatchTime() / 1000
        // Each dialog binding is inflated with no parent and given the same ViewModel, so buttons
        // inside the dialogs raise the ViewModel events observed in initViewObservable. The Dialog
        // objects that wrap these roots are built later, on first show.
        cacheClearBinding = DataBindingUtil.inflate(LayoutInflater.from(this@MyPeiZhiActivity), R.layout.dialog_pei_zhi_cache_clear, null, false)
        cacheClearBinding?.viewModel = viewModel
        logoutBinding = DataBindingUtil.inflate(LayoutInflater.from(this@MyPeiZhiActivity), R.layout.dialog_pei_zhi_logout, null, false)
        logoutBinding?.viewModel = viewModel
        cacheDeleteBinding = DataBindingUtil.inflate(LayoutInflater.from(this@MyPeiZhiActivity), R.layout.dialog_pei_zhi_cache_delete, null, false)
        cacheDeleteBinding?.viewModel = viewModel
        qsnBinding = DataBindingUtil.inflate(LayoutInflater.from(this@MyPeiZhiActivity), R.layout.dialog_pei_zhi_qsn, null, false)
        qsnBinding?.viewModel = viewModel
        // If computing the size fails, only the stack trace is printed, and the text keeps
        // whatever value the ViewModel already held.
        try {
            (viewModel as MyPeiZhiViewModel).cacheSizeText.set(CacheManager.cacheSizeText(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The view's tag, "check" or "unCheck", holds the switch state. Each tap flips the tag,
        // the icon and the stored teen-mode value together, then shows the notice dialog whose
        // message says a restart is needed.
        binding!!.qsnSwitch.setOnClickListener {
            if (binding!!.qsnSwitch.tag == "check") {
                binding!!.qsnSwitch.tag = "unCheck"
                binding!!.qsnSwitch.setImageResource(R.drawable.ic_oneself_qsn_close)
                AppConfig.setQsn(false)
                qsnBinding!!.root.findViewById<TextView>(R.id.tv_qsn_message)!!.setText("青少年模式已关闭，重启才能生效")
                showQsnDialog(true)
            } else {
                binding!!.qsnSwitch.tag = "check"
                binding!!.qsnSwitch.setImageResource(R.drawable.ic_oneself_qsn_open)
                AppConfig.setQsn(true)
                qsnBinding!!.root.findViewById<TextView>(R.id.tv_qsn_message)!!.setText("青少年模式已开启，重启才能生效")
                showQsnDialog(true)
            }
        }

        // Sets the first tag and icon from the stored value, so the first tap flips from the
        // persisted state.
        if (AppConfig.getIsQsn()) {
            binding!!.qsnSwitch.tag = "check"
            binding!!.qsnSwitch.setImageResource(R.drawable.ic_oneself_qsn_open)
        } else {
            binding!!.qsnSwitch.tag = "unCheck"
            binding!!.qsnSwitch.setImageResource(R.drawable.ic_oneself_qsn_close)
        }

        // Taps on the action bar title feed the shared tap array through toggleVpn.
        val middleTitle = findViewById<TextView>(R.id.tv_actionbar_title_middle)
        middleTitle!!.setOnClickListener {
            toggleVpn()
        }
    }

    override fun createViewModel(): MyPeiZhiViewModel {
        return MyPeiZhiViewModel(MyApplication.getInstance())
    }

    override fun onPageResume() {
        super.onPageResume()
        // Refreshes only when this activity is on top of ActivityStack, so a resume while another
        // page sits above it leaves the shown values as they were.
        if (ActivityStack.getInstance()!!.topActivity == this) {
            refreshState()
        }
    }

    /** Shows the current login state and cache size. */
    private fun refreshState() {
        (viewModel as MyPeiZhiViewModel).isLoggedIn.set(AppConfig.getLoginStatus() > 0)
        (viewModel as MyPeiZhiViewModel).cacheSizeText.set(CacheManager.cacheSizeText(this))
    }

    /**
     * Every observer is registered with this activity as lifecycle owner, so events are delivered
     * only while the screen is active.
     */
    override fun initViewObservable() {
        super.initViewObservable()

        (viewModel as MyPeiZhiViewModel).cacheClearEvent.observe(this) {
            // Opens the clear dialog in its confirm form: tip visible, question title shown and
            // confirm button visible.
            showCacheClearDialog(true, true, true)
        }

        (viewModel as MyPeiZhiViewModel).cacheDeleteEvent.observe(this) { isDelete ->
            if (isDelete) {
                // Deletion runs on a TaskExecutor pool thread, so the screen and the progress dialog
                // stay responsive; the poll's checks run on the main thread. The 100 ms delay gives
                // the progress dialog a chance to appear first. startCountDown resets clearFailed
                // before deletion, so a failure during deletion reaches the poll.
                try {
                    progressDialog = CustomProgressDialog.getInstance(this, "缓存清除中,请勿关闭应用", false, null)
                    progressDialog?.show()
                    TaskExecutor.executeWithDelay({
                        startCountDown()
                        if (cacheDir!!.exists()) {
                            deleteCacheFiles("${getExternalFilesDir("")?.absolutePath}/_hc/14", true)
                        } else if (hcDir!!.exists()) {
                            deleteFilesRecursive("${getExternalFilesDir("")!!.absolutePath}/_hc", true)
                        }
                    }, 100)
                } catch (e: Exception) {}
            }
            // Runs for both true and false values, so the clear dialog closes whether deletion was
            // started or declined.
            cacheClearDialog?.dismiss()
        }

        (viewModel as MyPeiZhiViewModel).loginEvent.observe(this) {
            NetUtils.loginPage(this)
        }

        (viewModel as MyPeiZhiViewModel).showLogoutEvent.observe(this) {
            showLogoutDialog(true)
        }

        (viewModel as MyPeiZhiViewModel).logoutEvent.observe(this) {
            // True means logout was confirmed. Local login state is reset only when a network is
            // available: user type, login status, token and nickname are cleared and LogoutEvent
            // is posted. Without a network a toast is shown and the dialog stays open. False only
            // closes the dialog.
            if (it) {
                if (NetUtils.isNetworkConnected(this)) {
                    StatsLogger.show("已退出当前账号")
                    (viewModel as MyPeiZhiViewModel).isLoggedIn.set(false)
                    AppConfig.setUserType(0)
                    AppConfig.setLoginStatus(0)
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
        }

        (viewModel as MyPeiZhiViewModel).networkEvent.observe(this) {
            // The network dialog appears only when no connection is found; with a connection the
            // event does nothing.
            if (!NetUtils.isNetworkConnected(this)) {
                NetworkDialog().showDialog(this, this, true)
            }
        }

        (viewModel as MyPeiZhiViewModel).qsnEvent.observe(this) {
            // True opens the login page through NetUtils; false just closes the teen-mode notice.
            if (it) {
                NetUtils.loginPage(this)
            } else {
                qsnDialog?.dismiss()
            }
        }

        (viewModel as MyPeiZhiViewModel).debugEvent.observe(this) {
            // Each debugEvent counts as one tap toward the hidden debug gesture.
            showDebugInfo()
        }
    }

    /**
     * Each DelayTimer callback checks the outcome. Completion needs both directories gone: then
     * the progress dialog closes, the video DB and CacheManager cache are cleared, the size text
     * is refreshed, and the done dialog is shown. If a deletion failed, the timer stops, the
     * progress dialog closes and the clear dialog reopens in its failed form. If neither happens,
     * the checks keep running.
     */
    fun startCountDown() {
        clearFailed = false
        countDownTimer = DelayTimer()
        countDownTimer?.start(1000) {
            if (!clearFailed) {
                if (!cacheDir!!.exists() && !hcDir!!.exists()) {
                    countDownTimer!!.cancel()
                    countDownTimer = null
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    VideoDatabaseHelper.getInstance().clear()
                    CacheManager.clearCache(this)
                    try {
                        (viewModel as MyPeiZhiViewModel).cacheSizeText.set("" + CacheManager.cacheSizeText(this))
                    } catch (e: Exception) {}
                    showCacheDeleteDialog(true)
                }
            } else {
                countDownTimer!!.cancel()
                countDownTimer = null
                progressDialog?.dismiss()
                showCacheClearDialog(true, true, false)
            }
        }
    }

    /**
     * The taps are recorded in clickTimes, which toggleVpn also uses, so taps from either gesture
     * count toward both thresholds. When the threshold is reached, the array is reset to zeros and
     * the stats text is shown as a toast.
     */
    private fun showDebugInfo() {
        // Shifts the stored times one slot left, dropping the oldest, and puts the current uptime
        // in the last slot. With 4 slots and a 3000 ms window, taps at 1000, 1800, 2600 and 3400
        // leave [1000, 1800, 2600, 3400]. Since 1000 >= 3400 - 3000 = 400, the action fires. After
        // the reset to zeros, four new taps are needed before it fires again.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
        clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
        if (clickTimes[0] >= SystemClock.uptimeMillis() - CLICK_WINDOW_MILLIS) {
            clickTimes = LongArray(CLICK_THRESHOLD)
            // Builds one multi-line text from the channel id, download count, watch time, total
            // play count and play count, with trimIndent applied to each joined part, and shows it
            // as a toast.
            StatsLogger.show((" " + ("渠道号为：" + channelId +
                    "\n                            下载次数：" + AppConfig.getDownloadCount() +
                    "\n                            观看时长：" + watchTime +
                    "\n                           播放总次数：" + AppConfig.getTotalPlayCount() +
                    "\n                          ").trimIndent() + "\n                             播放次数：" +
                    AppConfig.getPlayCount() + "\n                               ").trimIndent())
        }
    }

    /**
     * Uses the same shift-and-compare logic on the shared clickTimes array. Once four taps fall
     * within the window, the stored local VPN flag is inverted and a toast reports the new state.
     */
    fun toggleVpn() {
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
        clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
        if (clickTimes[0] >= SystemClock.uptimeMillis() - CLICK_WINDOW_MILLIS) {
            clickTimes = LongArray(CLICK_THRESHOLD)
            if (AppConfig.getLocalVpn()) {
                AppConfig.setLocalVpn(false)
                StatsLogger.show("防抓包已关闭")
            } else {
                AppConfig.setLocalVpn(true)
                StatsLogger.show("防抓包已开启")
            }
        }
    }

    /**
     * Depth-first delete. A directory is removed only once it is empty after its children are
     * processed. With deleteSelf false, the root itself is kept. An empty path does nothing. An
     * exception, including iterating a null listFiles() result, or a false return from delete()
     * sets clearFailed.
     */
    fun deleteCacheFiles(path: String, deleteSelf: Boolean) {
        if (!TextUtils.isEmpty(path)) {
            try {
                val file = File(path)
                if (file.isDirectory) {
                    for (i in file.listFiles()) {
                        deleteCacheFiles(i.absolutePath, true)
                    }
                }
                if (deleteSelf) {
                    if (!file.isDirectory) {
                        if (!file.delete()) clearFailed = true
                    } else {
                        if (file.listFiles().isEmpty()) {
                            if (!file.delete()) clearFailed = true
                        }
                    }
                }
                // Checked at every level of the recursion. Calls inside "14" still see cacheDir
                // present, so this runs only after the "14" directory itself is deleted. It then
                // removes the rest of _hc, so a clear that starts at _hc/14 ends with both
                // directories gone, which is what startCountDown waits for.
                if (!cacheDir!!.exists() && hcDir!!.exists()) {
                    deleteFilesRecursive("${getExternalFilesDir("")!!.absolutePath}/_hc", true)
                }
            } catch (e: Exception) {
                clearFailed = true
                e.printStackTrace()
            }
        }
    }

    /**
     * Same depth-first delete and clearFailed reporting as deleteCacheFiles, but without the
     * follow-up sweep of _hc. It is used for the whole _hc tree.
     */
    fun deleteFilesRecursive(path: String, deleteSelf: Boolean) {
        if (!TextUtils.isEmpty(path)) {
            try {
                val file = File(path)
                if (file.isDirectory) {
                    for (i in file.listFiles()) {
                        deleteFilesRecursive(i.absolutePath, true)
                    }
                }
                if (deleteSelf) {
                    if (!file.isDirectory) {
                        if (!file.delete()) clearFailed = true
                    } else {
                        if (file.listFiles().isEmpty()) {
                            if (!file.delete()) clearFailed = true
                        }
                    }
                }
            } catch (e: Exception) {
                clearFailed = true
                e.printStackTrace()
            }
        }
    }

    /**
     * Called from the timer callback after a successful clear. The dialog is built once from
     * cacheDeleteBinding and reused by later clears; false only dismisses it.
     */
    fun showCacheDeleteDialog(isShow: Boolean) {
        if (isShow) {
            if (cacheDeleteDialog == null) {
                cacheDeleteDialog = DialogFactory.create(this@MyPeiZhiActivity, cacheDeleteBinding!!.root, false)
            }
            cacheDeleteDialog?.show()
        } else {
            cacheDeleteDialog?.dismiss()
        }
    }

    /**
     * isShowTip toggles the tip view. isShowConfirm chooses between the confirm form (question
     * title, confirm button) and the failed form (retry title, no confirm button). One dialog and
     * one binding serve both forms, so each show sets both flags to undo whatever the previous
     * form changed.
     */
    fun showCacheClearDialog(isShow: Boolean, isShowTip: Boolean, isShowConfirm: Boolean) {
        if (isShow) {
            if (cacheClearDialog == null) {
                cacheClearDialog = DialogFactory.create(this@MyPeiZhiActivity, cacheClearBinding!!.root, true)
            }
            if (isShowTip) {
                cacheClearBinding!!.clearTip.visibility = View.VISIBLE
            } else {
                cacheClearBinding!!.clearTip.visibility = View.GONE
            }
            if(isShowConfirm){
                cacheClearBinding!!.titleText.setText("确定要清除缓存？")
                cacheClearBinding!!.confirmButton.visibility = View.VISIBLE
            } else {
                cacheClearBinding!!.titleText.setText("缓存清理失败请重新清理")
                cacheClearBinding!!.confirmButton.visibility = View.GONE
            }
            cacheClearDialog?.show()
        } else {
            cacheClearDialog?.dismiss()
        }
    }

    /**
     * Created on the first show and reused afterwards; a false argument only dismisses and never
     * creates the dialog.
     */
    fun showLogoutDialog(isShow: Boolean) {
        if (isShow) {
            if (logoutDialog == null) {
                logoutDialog = DialogFactory.create(this@MyPeiZhiActivity, logoutBinding!!.root, true)
            }
            logoutDialog!!.show()
        } else {
            logoutDialog?.dismiss()
        }
    }

    /**
     * Teen-mode notice; the switch handler sets its message text before each show, so the dialog
     * shows whichever state was just stored.
     */
    fun showQsnDialog(isShow: Boolean) {
        if (isShow) {
            if (qsnDialog == null) {
                qsnDialog = DialogFactory.create(this@MyPeiZhiActivity, qsnBinding!!.root, true)
            }
            qsnDialog!!.show()
        } else {
            qsnDialog?.dismiss()
        }
    }
}
