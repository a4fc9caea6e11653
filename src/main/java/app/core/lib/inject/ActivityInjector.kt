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

    @JvmStatic
    fun injectActivity(activity: Activity?) {
        if (activity != null) inject(activity)
    }

    @JvmStatic
    fun refresh(activity: Activity?) = injectActivity(activity)
}
