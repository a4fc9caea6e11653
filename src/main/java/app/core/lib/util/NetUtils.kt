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
import okhttp3.Request
import java.net.URLEncoder

/** Network state and the device facts the requests carry. */
object NetUtils {
    private fun manager(context: Context = MyApplication.getInstance()) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private var lastTap = 0L

    /** Whether this tap comes within 500 ms of the last one taken, so that the action is skipped. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        if (lastTap != 0L && now - lastTap in 0 until 500) return true
        lastTap = now
        return false
    }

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

    /** The douban score as shown on a poster: the number with a "分" after it. */
    @JvmStatic
    fun formatScore(score: String?): android.text.SpannableString = android.text.SpannableString((score ?: "") + "分")
    /** Whether the network is up. */
    @JvmStatic
    fun isConnected(): Boolean = isNetworkConnected(MyApplication.getInstance())

    /** Whether less than intervalSec seconds have passed since lastTime (ms). */
    @JvmStatic
    fun isWithinInterval(lastTime: Long, intervalSec: Int): Boolean =
        System.currentTimeMillis() - lastTime < intervalSec * 1000L

    /** An 11-digit mainland mobile number. */
    @JvmStatic
    fun isValidPhone(phone: String): Boolean = Regex("1[3-9]\\d{9}").matches(phone)

    /**
     * The URL the player opens for a video URL: through the local engine (its play endpoint on
     * MyApplication.port) while one runs, else the URL itself.
     */
    @JvmStatic
    fun encodeUrl(url: String?): String {
        if (url.isNullOrEmpty() || MyApplication.port <= 0) return url ?: ""
        return "http://127.0.0.1:" + MyApplication.port + "/play?url=" + URLEncoder.encode(url, "UTF-8")
    }

    /** The GET that opens a play URL (its encoded form with ck). */
    @JvmStatic
    fun buildPlayUrl(url: String?, ck: String?): Request =
        Request.Builder().url(encodeUrl(url) + (ck ?: "")).build()

    /** Tells the local engine, while one runs, the network type (1 Wi-Fi, 2 mobile). */
    @JvmStatic
    fun refreshNetwork() {
        if (MyApplication.port > 0) {
            com.welnetra.common.utils.init.ApiBasisUtil.reportNetInfo(if (isWifiConnected()) 1 else 2)
        }
    }

    /** Opens the activity anew with the same intent. */
    @JvmStatic
    fun reloadActivity(activity: Activity) {
        activity.runOnUiThread {
            activity.startActivity(activity.intent)
            activity.finish()
        }
    }

    /** Notes the time of the popup ad about to show: the ads before play keep their interval from it. */
    @JvmStatic
    fun preparePopupAd() {
        AppConfig.setLastAdTime(System.currentTimeMillis())
    }
}
