package app.core.lib.inject

import android.app.Activity

/** The hook a screen calls on creation for its dependencies; the app injects none. */
object ActivityInjector {
    @JvmStatic
    fun inject(activity: Activity) {
    }

    @JvmStatic
    fun inject(activity: Activity?, force: Boolean) {
    }
}
