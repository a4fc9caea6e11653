package app.core.lib.stats

import android.widget.Toast
import com.welnetra.common.basis.init.MyApplication

/** Short messages to the user. */
object StatsLogger {
    @JvmStatic
    fun showToast(message: String) {
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
    }
}
