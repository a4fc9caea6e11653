package app.core.lib.network

import android.content.Context
import app.core.lib.util.NetUtils

/** Whether the device is online. */
object NetworkUtil {
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = NetUtils.isNetworkConnected(context)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetUtils.isNetworkConnected(context)
}
