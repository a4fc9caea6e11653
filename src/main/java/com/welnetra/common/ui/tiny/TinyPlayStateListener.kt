package com.welnetra.common.ui.tiny

import app.core.lib.network.NetworkUtil
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnetra.common.databinding.ActivityTinyDramaBinding
import com.welnetra.common.ui.tiny.adapter.TinyShortListAdapter
import com.welnetra.common.ui.tiny.viewModel.TinyDramaViewModel
import com.welnetra.common.widget.exo.dkPlayer.player.VideoView
import com.google.android.exoplayer2.ExoPlaybackException

class TinyPlayStateListener(holder: TinyShortListAdapter.VideoHolder,activity: TinyDramaActivity) : VideoView.StateListener() {
    val holder = holder
    val activity = activity

    override fun onPlayStateChanged(playState: Int) {
        // 播放完成：最后一集循环播放，否则滑到下一集
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            // curPos at the last index, or past it, loops the current episode.
            if (activity.curPos >= activity.collectionList.size - 1) {
                activity.videoView!!.setLooping(true)
            } else {
                val manager: LinearLayoutManager = activity.layoutManager!!
                val binding: ActivityTinyDramaBinding = activity.binding!!
                manager.smoothScrollToPosition(binding.recyclerView, null, activity.curPos + 1)
            }
        }
    }

    override fun onPlayerError(e: ExoPlaybackException) {
        activity.binding!!.bt.visibility = View.GONE
        val checkNet = NetworkUtil.isNetworkAvailable(activity)
        if (checkNet) {
            // 网络正常时跳过出错位置，剩余不足时从头播放
            if (activity.videoView!!.videoDuration > activity.videoView!!.curPosition + 10000) {
                activity.videoView!!.curPosition = activity.videoView!!.curPosition + 5000
            } else {
                activity.videoView!!.curPosition = 0
            }
            // Type 0 is a source error. A "403" message turns autoplay on and cancels the
            // countdown, and any other source error turns autoplay off.
            if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                val cause = e.sourceException
                if (cause.message?.contains("403") == true) {
                    activity.isAutoPlay = true
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer?.cancel()
                        activity.countdownTimer = null
                    }
                } else {
                    activity.isAutoPlay = false
                }
                val model: TinyDramaViewModel = activity.viewModel!!
                // The position is sent in whole seconds, so 65432 ms becomes "65".
                model.submitFeedback(3, "", e.message ?: "", activity.videoId, activity.collectionId, "" + (activity.videoView!!.currentPosition / 1000))
            } else {
                activity.isAutoPlay = false
            }
        } else {
            // Without a network, autoplay is turned off.
            activity.isAutoPlay = false
        }
    }
}
