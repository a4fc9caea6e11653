/*
 * Forwards tagged messages to android.util.Log at debug, info or error level, callable statically
 * from Java.
 */
package a.c.nn.log

import android.util.Log

/** The app's debug log. */
object AdLogger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        Log.e(tag, message)
    }
}
