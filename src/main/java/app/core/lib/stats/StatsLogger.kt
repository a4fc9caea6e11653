package app.core.lib.stats

import android.widget.Toast
import com.welnetra.common.basis.init.MyApplication

/** Short messages to the user. */
object StatsLogger {
    @JvmStatic
    fun toast(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(message: String?) = toast(message)

    @JvmStatic
    fun showToast(message: String?) {
        Toast.makeText(MyApplication.getInstance(), message ?: "", Toast.LENGTH_SHORT).show()
    }
}
