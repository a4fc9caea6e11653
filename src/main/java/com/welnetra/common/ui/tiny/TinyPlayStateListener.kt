/*
 * Handles player events for TinyDramaActivity, reading and changing its position, view and
 * playback fields directly. A finished episode either loops, if it is the last, or scrolls the
 * list one position on. On a player error it hides bt, moves the playhead, and sets isAutoPlay
 * from the network state and the kind of error.
 */
package com.welnetra.common.ui.tiny

import app.core.lib.network.NetworkUtil
import android.view.View
import com.welnetra.common.ui.tiny.adapter.TinyShortListAdapter
import com.welnetra.common.widget.exo.dkPlayer.player.VideoView
import com.google.android.exoplayer2.ExoPlaybackException

class TinyPlayStateListener(val holder: TinyShortListAdapter.VideoHolder, val activity: TinyDramaActivity) : VideoView.StateListener() {

    override fun onPlayStateChanged(playState: Int) {
        // 播放完成：最后一集循环播放，否则滑到下一集
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            // curPos is a 0-based index into collectionList; with 10 episodes, curPos 9 loops. An
            // empty list also takes the looping branch.
            if (activity.curPos >= activity.collectionList.size - 1) {
                activity.videoView!!.setLooping(true)
            } else {
                // This only scrolls to curPos + 1; curPos itself is not changed here.
                activity.layoutManager!!.smoothScrollToPosition(activity.binding!!.recyclerView, null, activity.curPos + 1)
            }
        }
    }

    override fun onPlayerError(e: ExoPlaybackException) {
        activity.binding!!.bt.visibility = View.GONE
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // 网络正常时跳过出错位置，剩余不足时从头播放
            if (activity.videoView!!.videoDuration > activity.videoView!!.curPosition + 10000) {
                activity.videoView!!.curPosition = activity.videoView!!.curPosition + 5000
            } else {
                activity.videoView!!.curPosition = 0
            }
            if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                // A source error whose cause message contains "403" keeps auto-play on and drops
                // any pending countdown; other source errors turn it off.
                if (e.sourceException.message?.contains("403") == true) {
                    activity.isAutoPlay = true
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer?.cancel()
                        activity.countdownTimer = null
                    }
                } else {
                    activity.isAutoPlay = false
                }
                // The position is sent in whole seconds, so 50500 ms is reported as "50".
                activity.viewModel!!.submitFeedback(3, "", e.message ?: "", activity.videoId, activity.collectionId, "" + (activity.videoView!!.currentPosition / 1000))
            } else {
                activity.isAutoPlay = false
            }
        } else {
            // Without a network the playhead stays where the error happened.
            activity.isAutoPlay = false
        }
    }
}
