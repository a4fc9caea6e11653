package app.core.nn.guard

import android.app.Activity
import android.content.Intent

/**
 * Blocks a launch that only brings an existing task to the front (the launcher re-delivering
 * its intent): the running app is shown and the launch screen closes.
 */
class RedirectChecker private constructor(val isBlocked: Boolean) {
    companion object {
        @JvmStatic
        fun of(activity: Activity): RedirectChecker =
            RedirectChecker(activity.intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0)
    }
}
