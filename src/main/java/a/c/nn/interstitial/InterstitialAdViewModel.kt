/*
 * Holds state shared by an interstitial ad's callbacks: the hosting activity, the slot index, a
 * pause flag supplied by the caller, a loaded flag and the current ad info.
 */
package a.c.nn.interstitial

import android.app.Activity
import androidx.databinding.ObservableField
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry

class InterstitialAdViewModel(
    val context: Activity,
    var index: Int,
    val isLoadPauseFlag: ObservableField<Boolean?>
) {
    var isLoaded: ObservableField<Boolean?> = ObservableField<Boolean?>(false)
    var adInfo: AdInfoDetailEntry? = null
        set(value) {
            // Every assignment, including null, runs notifyAdChanged after the value is stored.
            field = value
            notifyAdChanged()
        }

    fun clearAd() {
    }
    fun notifyAdChanged() {
    }
}
