package app.core.lib.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.core.lib.config.AppConfig
import com.welnetra.common.basis.init.MyApplication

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

    /** Whether this is a fresh install: no device init has succeeded yet. */
    @JvmStatic
    fun isInstalled(): Boolean = AppConfig.getUserId() == 0

    /** The douban score as shown on a poster: the number with a "分" after it. */
    @JvmStatic
    fun formatScore(score: String?): android.text.SpannableString = android.text.SpannableString((score ?: "") + "分")
}
