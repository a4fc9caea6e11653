package app.core.nn.guard

import app.core.lib.stack.ActivityStack

/** Stops a launch screen when the app is already open behind it: then it only closes. */
class LaunchGate private constructor(val isStopped: Boolean) {
    companion object {
        @JvmStatic
        fun check(): LaunchGate = LaunchGate((ActivityStack.getInstance()?.size() ?: 0) > 1)
    }
}
