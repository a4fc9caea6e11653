package a.c.nn.interstitial

import android.app.Activity

/** Loads the feed ad of an ad id for a screen; release() lets the screen go. */
class FeedAdLoader(private var activity: Activity?, val sdkAdId: String) {
    fun release() {
        activity = null
    }
}
