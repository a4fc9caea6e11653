package app.core.lib.util

import android.os.Handler
import android.os.Looper

/**
 * A timer on the main thread: start(period) calls back every period ms with the tick count,
 * schedule(delay) once after delay ms; cancel() stops either.
 */
class DelayTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var ticks = 0L
    private var task: Runnable? = null

    fun start(periodMs: Long, callback: (Long) -> Unit) {
        cancel()
        val run = object : Runnable {
            override fun run() {
                handler.postDelayed(this, periodMs)
                callback(++ticks)
            }
        }
        task = run
        handler.postDelayed(run, periodMs)
    }

    fun schedule(delayMs: Long, callback: (Long) -> Unit) {
        cancel()
        val run = Runnable {
            task = null
            callback(++ticks)
        }
        task = run
        handler.postDelayed(run, delayMs)
    }

    fun cancel() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }
}
