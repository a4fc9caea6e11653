package a.c.nn.comment

import android.app.Activity

/** The banner-ad helper of a screen, handed to the ad loaders. */
class AdBannerHelper(val activity: Activity)
