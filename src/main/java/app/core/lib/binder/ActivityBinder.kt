package app.core.lib.binder

import android.app.Activity

/** The hook a screen calls once its view is bound; the app has nothing to attach there. */
object ActivityBinder {
    @JvmStatic
    fun bind(activity: Activity?) {
    }

    @JvmStatic
    fun inject(activity: Activity?) {
    }

    @JvmStatic
    fun register(activity: Activity) {
    }

    @JvmStatic
    fun bindLayout(activity: Activity) {
    }

    @JvmStatic
    fun registerEventBus(activity: Activity) {
    }

    @JvmStatic
    fun bindActivity(activity: Activity) {
    }

    @JvmStatic
    fun injectDependencies(activity: Activity) = bind(activity)

    @JvmStatic
    fun bindViewModel(activity: Activity) = bind(activity)

    @JvmStatic
    fun bindStatusBar(activity: Activity) = bind(activity)

    @JvmStatic
    fun bindLifecycle(activity: Activity) = bind(activity)
}
