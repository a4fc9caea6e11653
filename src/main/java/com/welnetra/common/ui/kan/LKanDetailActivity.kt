package com.welnetra.common.ui.kan

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.lib.util.NetUtils
import app.video.db.HistoryDao
import app.video.render.impl.TextureRenderViewFactory
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.databinding.ActivityLkanDetailBinding
import com.welnetra.common.ui.kan.adapter.LkanTvAndComicAdapter
import com.welnetra.common.ui.kan.adapter.LkanVarietyAdapter
import com.welnetra.common.widget.exo.ExoVideoView
import app.core.lib.model.VideoItem
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

/**
 * The video detail screen, opened with extra "id": the player, the video's title and info, its
 * episodes (the one watched last, from the history, comes first into the player), comments.
 * Choosing an episode asks for its play info and plays it.
 */
class LKanDetailActivity : BaseFootCompatActivity<ActivityLkanDetailBinding, LKanDetailViewModel>(R.layout.activity_lkan_detail, 5) {
    var videoId = 0
    var videoEntity: VideoDetailEntity? = null
    var videoBeanList: MutableList<VideoDetailBean> = ArrayList()
    var videoPosition = 0
    /** The id of the episode playing. */
    var currentSourceId = 0
    /** Shows the cast state on the player. */
    var statusView: TextView? = null
    var videoView: ExoVideoView? = null
    private var historyEntry: VideoLookHistoryEntry? = null

    override fun initData() {
        super.initData()
        videoId = intent.getIntExtra("id", 0)
        statusView = binding!!.tvCastStatus
        videoView = ExoVideoView(this).apply { setRenderViewFactory(TextureRenderViewFactory.newInstance()) }
        binding!!.playerContainer.addView(videoView, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val histories = HistoryDao.getInstance().queryItemHistory(videoId)
        if (histories.isNotEmpty()) historyEntry = histories[0]
        binding!!.rvEpisodes.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewModel!!.loadLKanDetailInfo(videoId, "", "", "", "", "")
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel!!.detailEvent.observe(this) { entity ->
            videoEntity = entity
            videoBeanList = entity.vod_collection ?: ArrayList()
            // Variety shows list their issues with subtitles; series and anime by episode.
            @Suppress("UNCHECKED_CAST")
            val adapter = (if (entity.type_pid == 3) LkanVarietyAdapter(this) else LkanTvAndComicAdapter(this)) as BindingRecyclerViewAdapter<VideoItem>
            adapter.setItemBinding(viewModel!!.episodeBinding)
            adapter.setItems(viewModel!!.episodeItems)
            binding!!.rvEpisodes.adapter = adapter
            var position = 0
            historyEntry?.let { h -> videoBeanList.indexOfFirst { it.collection == h.collection }.let { if (it >= 0) position = it } }
            if (videoBeanList.isNotEmpty()) playEpisode(position)
        }
        viewModel!!.episodeEvent.observe(this) { playEpisode(it) }
        viewModel!!.playInfoEvent.observe(this) { bean -> play(bean) }
    }

    /** Asks for the play info of the episode at position. */
    fun playEpisode(position: Int) {
        val bean = videoBeanList[position]
        videoPosition = position
        currentSourceId = bean.id
        viewModel!!.markPlaying(position)
        viewModel!!.getLKanCollectionInfo(bean.vod_token, bean.cur_time, videoId, bean.id, "", "", "", "", "")
    }

    /** Plays the episode's URL (from the saved position when it is the episode of the history). */
    private fun play(info: VideoDetailBean) {
        val bean = videoBeanList[videoPosition]
        bean.orginal_url = info.vod_url
        bean.ck = info.ck
        bean.vod_url = NetUtils.encodeUrl(info.vod_url) + info.ck
        val view = videoView ?: return
        view.release()
        historyEntry?.let { if (it.collection == bean.collection && it.contentPosition > 0) view.setCurPosition(it.contentPosition) }
        view.setUrl(bean.vod_url)
        view.start()
    }

    override fun onPause() {
        super.onPause()
        saveWatchHistory()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.release()
        videoView = null
    }

    /** Keeps the episode and position watched, once playback has a position. */
    private fun saveWatchHistory() {
        val view = videoView ?: return
        val entity = videoEntity ?: return
        if (view.currentPosition <= 0 || videoBeanList.isEmpty()) return
        val entry = VideoLookHistoryEntry()
        entry.id = entity.id
        entry.name = entity.vod_name + " " + videoBeanList[videoPosition].title
        entry.coverUrl = entity.vod_pic
        entry.videoDesc = videoBeanList[videoPosition].orginal_url
        entry.videoType = entity.type_pid
        entry.collection = videoBeanList[videoPosition].collection
        entry.updateTime = System.currentTimeMillis()
        entry.current = videoPosition
        entry.setContentPosition(view.currentPosition)
        entry.setDuration(view.duration)
        entry.video_is_selected = entity.is_selected
        HistoryDao.getInstance().saveHistory(entry)
        historyEntry = entry
    }
}
