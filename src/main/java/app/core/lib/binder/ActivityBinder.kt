package app.core.lib.binder

import android.app.Activity

/** The hook a screen calls once its view is bound; the app has nothing to attach there. */
object ActivityBinder {
    @JvmStatic
    fun bind(activity: Activity) {
    }
}
