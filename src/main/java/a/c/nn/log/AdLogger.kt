package a.c.nn.log

import android.util.Log

/** The app's debug log. */
object AdLogger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
