/*
 * Receives a reward video's cache, show, click, close, completion, reward verification and error
 * events.
 */
package a.c.nn.interstitial

interface RewardVideoListener {
    fun onRewardVideoCached()
    fun onAdShown()
    fun onAdClicked()
    fun onAdClosed()
    fun onVideoComplete()
    fun onRewardVerify()
    fun onError(code: Int)
}
