package app.core.lib.util

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import app.core.lib.stack.ActivityStack
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.core.lib.config.AppConfig
import com.welnetra.common.basis.init.MyApplication

/** Network state and the device facts the requests carry. */
object NetUtils {
    private fun manager(context: Context = MyApplication.getInstance()) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = manager(context).activeNetworkInfo?.isConnected == true

    private fun isConnectedAs(type: Int): Boolean {
        val info = manager().activeNetworkInfo
        return info != null && info.isConnected && info.type == type
    }

    @JvmStatic
    fun isWifiConnected(): Boolean = isConnectedAs(ConnectivityManager.TYPE_WIFI)

    @JvmStatic
    fun isMobileConnected(): Boolean = isConnectedAs(ConnectivityManager.TYPE_MOBILE)

    /** Whether the traffic goes through a VPN. */
    @JvmStatic
    fun isVpn(): Boolean {
        val network = manager().activeNetwork ?: return false
        return manager().getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }

    /** Whether there is a connection; the result is not otherwise acted on. */
    @JvmStatic
    fun checkNetwork(): Boolean = isNetworkConnected(MyApplication.getInstance())

    /** An account or password may hold letters, digits and underscores only. */
    @JvmStatic
    fun isValid(text: String?): Boolean = text != null && text.matches(Regex("[A-Za-z0-9_]+"))

    @JvmStatic
    fun copyToClipboard(text: String) {
        val clipboard = MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", text))
    }

    /** The channel the app was built for: the manifest meta-data "CHANNEL", or "" without one. */
    @JvmStatic
    fun getAppMetaData(context: Context): String = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("CHANNEL")?.toString() ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** Starts the app again from its launch screen, closing every open screen. */
    @JvmStatic
    fun loginPage(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ActivityStack.getInstance()?.finishAll()
        activity.startActivity(intent)
    }

    /** Whether this is a fresh install: no device init has succeeded yet. */
    @JvmStatic
    fun isInstalled(): Boolean = AppConfig.getUserId() == 0

    private var lastClick = 0L

    /** Whether a tap comes within half a second of the last one that got through (then it is dropped). */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick in 0 until 500) return true
        lastClick = now
        return false
    }

    /** The douban score as shown on a poster: the number with a "分" after it. */
    @JvmStatic
    fun formatScore(score: String?): android.text.SpannableString = android.text.SpannableString((score ?: "") + "分")
}
