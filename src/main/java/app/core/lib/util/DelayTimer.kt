package app.core.lib.util

import android.os.Handler
import android.os.Looper

/** Runs a task on the main thread every period until cancelled; the first run is one period away. */
class DelayTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var task: Runnable? = null

    fun start(periodMillis: Long, block: () -> Unit) {
        cancel()
        val next = object : Runnable {
            override fun run() {
                if (task !== this) return
                handler.postDelayed(this, periodMillis)
                block()
            }
        }
        task = next
        handler.postDelayed(next, periodMillis)
    }

    fun cancel() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }
}
