package app.core.nn.manager

import android.os.SystemClock

/** Records when each stage of a launch is reached (stage number -> elapsed realtime). */
class LaunchTracker private constructor() {
    private val stages = LinkedHashMap<Int, Long>()

    fun track(stage: Int) {
        stages[stage] = SystemClock.elapsedRealtime()
    }

    companion object {
        private val INSTANCE = LaunchTracker()

        @JvmStatic
        fun getInstance(): LaunchTracker = INSTANCE
    }
}
