package app.video.base.utils

import android.app.Activity

/** The immersive (full-screen) styling of a screen, taken with with(activity). */
class ImmersiveHelper private constructor(val activity: Activity) {
    companion object {
        @JvmStatic
        fun with(activity: Activity): ImmersiveHelper = ImmersiveHelper(activity)
    }
}
