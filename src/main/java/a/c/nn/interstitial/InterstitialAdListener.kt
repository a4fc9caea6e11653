/*
 * Receives an interstitial ad's load, exposure, click, close and failure events.
 */
package a.c.nn.interstitial

interface InterstitialAdListener {
    fun onAdLoaded()
    fun onExposure()
    fun onADClick()
    fun onADClose()
    fun onAdFailed(code: Int)
}
