/*
 * Controls the video detail screen. initData reads the video id, puts a player into the container,
 * takes the last history entry and wires the episode, comment, download, bullet-comment, cast and
 * report controls. It then loads the detail, or first the p2p config, whose arrival triggers the
 * detail. The detail event fills the episode list and plays the history's episode or the first
 * one; playing asks the view model for play info, whose event sets the URL and starts the player.
 * A check asked by the server opens a slide or phone dialog whose answer resends the same request.
 * Lifecycle hooks save history on pause, report the stay on stop and end a cast on destroy.
 */
package com.welnetra.common.ui.kan

import a.c.nn.comment.ReportPopupWindow
import android.annotation.SuppressLint
import app.core.lib.config.AppConfig
import com.google.android.exoplayer2.ExoPlaybackException
import com.welnetra.common.widget.exo.dkPlayer.player.VideoView
import android.app.Dialog
import android.content.Intent
import android.text.InputType
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import app.core.lib.stats.StatsLogger
import app.core.lib.util.JsonUtil
import app.state.VerifyEvent
import com.welnetra.common.data.entry.kan.LKanDetailVerifyEntry
import android.view.View
import android.view.Gravity
import android.view.ViewGroup
import app.core.lib.bus.EventBus
import app.core.lib.event.CommentFilterEvent
import app.core.lib.model.CommentItem
import com.welnetra.common.ui.kan.adapter.LkanCommentListAdapter
import com.welnetra.common.widget.dialogs.kan.LKanCommentDialog
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.lib.util.NetUtils
import app.video.db.HistoryDao
import app.video.render.impl.TextureRenderViewFactory
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.databinding.ActivityLkanDetailBinding
import com.welnetra.common.ui.kan.adapter.LkanTvAndComicAdapter
import com.welnetra.common.ui.kan.adapter.LkanVarietyAdapter
import com.welnetra.common.ui.mulu.MuLuPageActivity
import com.welnetra.common.widget.exo.ExoVideoView
import app.core.lib.model.VideoItem
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

/**
 * The video detail screen, opened with extra "id": the player, the video's title and info, its
 * episodes (the one watched last, from the history, comes first into the player), comments.
 * Choosing an episode asks for its play info and plays it.
 */
class LKanDetailActivity : BaseFootCompatActivity<ActivityLkanDetailBinding, LKanDetailViewModel>(R.layout.activity_lkan_detail, BR.viewModel) {
    /**
     * Read from the "id" extra, 0 when absent, and passed to the detail, play-info and
     * error-feedback requests.
     */
    var videoId = 0
    var videoEntity: VideoDetailEntity? = null
    /**
     * Replaced from the detail's vod_collection; play, resend, download and saveWatchHistory all
     * read the episode at videoPosition in this list.
     */
    var videoBeanList: MutableList<VideoDetailBean> = ArrayList()
    /**
     * Set by playEpisode before the play-info request; play() writes the answer into the episode
     * at this index, whichever it is when the answer arrives.
     */
    var videoPosition = 0
    /** The id of the episode playing. */
    var currentSourceId = 0
    /** Shows the cast state on the player. */
    var statusView: TextView? = null
    var videoView: ExoVideoView? = null
    /**
     * First row of the history query for this video, later replaced by saveWatchHistory's entry;
     * the detail event and play() read its collection and position.
     */
    private var historyEntry: VideoLookHistoryEntry? = null
    var commentDialog: LKanCommentDialog? = null
    /** The report popup of another's comment. */
    var popupWindow: ReportPopupWindow? = null
    /** The comment the input answers; 0 for a new comment. */
    var commentId = 0
    /**
     * Set in onStart and read in onStop to measure the stay.
     */
    private var startTime = 0L

    override fun initData() {
        super.initData()
        videoId = intent.getIntExtra("id", 0)
        statusView = binding!!.tvCastStatus
        videoView = ExoVideoView(this).apply { setRenderViewFactory(TextureRenderViewFactory.newInstance()) }
        // Added at index 0 of the frame, so it is drawn beneath the container's other children.
        binding!!.playerContainer.addView(videoView, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val histories = HistoryDao.getInstance().queryItemHistory(videoId)
        // Only the first row is kept; with no history this stays null, so playback starts with
        // episode 0 from the beginning.
        if (histories.isNotEmpty()) historyEntry = histories[0]
        binding!!.rvEpisodes.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding!!.rvComments.layoutManager = LinearLayoutManager(this)
        val comments = LkanCommentListAdapter(this)
        @Suppress("UNCHECKED_CAST")
        (comments as BindingRecyclerViewAdapter<CommentItem>).setItemBinding(viewModel!!.commentBinding)
        // The view model's observable list is handed over as is, so the adapter follows the clear
        // and add calls made by loadLKanCommentList.
        comments.setItems(viewModel!!.commentItems)
        binding!!.rvComments.adapter = comments
        binding!!.tvCollect.setOnClickListener { viewModel!!.videoLKanCollection() }
        binding!!.tvShare.setOnClickListener { viewModel!!.videoLKanInfoShare() }
        findViewById<TextView>(R.id.tv_download).setOnClickListener { downloadEpisode() }
        // Id 0 makes the input a new comment rather than an answer.
        binding!!.tvComment.setOnClickListener { openCommentInput(0, "写评论") }
        findViewById<TextView>(R.id.tv_danmaku_send).setOnClickListener {
            commentDialog = LKanCommentDialog(this, "发弹幕", object : LKanCommentDialog.OnContentListener {
                override fun onContent(content: String) {
                    commentDialog?.dismiss()
                    // The player position in milliseconds becomes whole seconds, for example 83
                    // 500 → 83; with no player it is 0.
                    viewModel!!.addLKanBarrage(currentSourceId, content, ((videoView?.currentPosition ?: 0) / 1000).toInt())
                }
            })
            commentDialog!!.show()
        }
        // The cast button shows only when AppConfig.getIsProjection() returns 1.
        binding!!.tvCast.visibility = if (AppConfig.getIsProjection() == 1) View.VISIBLE else View.GONE
        // The button toggles on whether the castHolder kept on MuLuPageActivity holds a
        // controller, so a cast already running is stopped instead of started again.
        binding!!.tvCast.setOnClickListener { if (MuLuPageActivity.castHolder.controller != null) stopCast() else startCast() }
        addDisposable(EventBus.getInstance().toObservable(CommentFilterEvent::class.java).subscribe { event ->
            // One's own comment offers delete (action 1), another's report (action 2).
            if (event.action == 1) viewModel!!.loadLKanCommentDelete(event.item.comment.id)
            if (event.action == 2) {
                popupWindow = ReportPopupWindow(this).apply { listener = LKanTagListener(this@LKanDetailActivity) }
                popupWindow!!.showAtLocation(binding!!.root, Gravity.BOTTOM, 0, 0)
            }
        })
        // A playback error is reported as feedback (type 3) with the episode and the second it happened at.
        videoView!!.setStateListener(object : VideoView.StateListener() {
            override fun onPlayStateChanged(playState: Int) {}

            override fun onPlayerError(e: ExoPlaybackException) {
                // getOrNull keeps an error before the episodes arrive from throwing; the
                // collection is then sent as 0.
                viewModel!!.postComment(3, "", e.message ?: "", videoId, videoBeanList.getOrNull(videoPosition)?.collection ?: 0,
                    "" + ((videoView?.currentPosition ?: 0) / 1000), "")
            }
        })
        // Without the p2p config it is loaded first, as the player needs it.
        if (AppConfig.getP2pConfig().isNullOrEmpty()) {
            viewModel!!.getLKanPublicStringSysConf()
        } else {
            // With the config already present, the detail loads at once, with every check field
            // empty.
            viewModel!!.loadLKanDetailInfo(videoId, "", "", "", "", "")
        }
    }

    /** The comment input: a new comment (id 0) or an answer to the comment with this id. */
    private fun openCommentInput(id: Int, hint: String) {
        // commentId holds the target while the dialog is open; the listener receives this
        // activity.
        commentId = id
        commentDialog = LKanCommentDialog(this, hint, LKanCommentListener(this))
        commentDialog!!.show()
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel!!.detailEvent.observe(this) { entity ->
            videoEntity = entity
            // A null vod_collection becomes an empty list.
            videoBeanList = entity.vod_collection ?: ArrayList()
            // Variety shows list their issues with subtitles; series and anime by episode.
            @Suppress("UNCHECKED_CAST")
            val adapter = (if (entity.type_pid == 3) LkanVarietyAdapter(this) else LkanTvAndComicAdapter(this)) as BindingRecyclerViewAdapter<VideoItem>
            adapter.setItemBinding(viewModel!!.episodeBinding)
            adapter.setItems(viewModel!!.episodeItems)
            binding!!.rvEpisodes.adapter = adapter
            var position = 0
            // The history's episode is found by collection, for example collection 5 in
            // collections 1 to 10 gives position 4; no match keeps 0.
            historyEntry?.let { h -> videoBeanList.indexOfFirst { it.collection == h.collection }.let { if (it >= 0) position = it } }
            // With no episodes nothing plays, but the comments still load.
            if (videoBeanList.isNotEmpty()) playEpisode(position)
            // Loaded after the detail so the view model's vodId, set by loadLKanDetailInfo, is the
            // video shown.
            viewModel!!.loadLKanCommentList()
        }
        viewModel!!.episodeEvent.observe(this) { playEpisode(it) }
        // This closes the chain begun when the p2p config was missing: the detail is loaded with
        // empty check fields.
        viewModel!!.p2pLoaded.observe(this) { viewModel!!.loadLKanDetailInfo(videoId, "", "", "", "", "") }
        // The input hint names the comment's author, and the comment's id becomes the target of
        // the answer.
        viewModel!!.replyEvent.observe(this) { openCommentInput(it.id, "回复 " + it.nickname) }
        viewModel!!.shareEvent.observe(this) { share ->
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, share.share_text + " " + share.share_url)
            // The shared text is the share text, a space and the link, offered through the system
            // chooser.
            startActivity(Intent.createChooser(send, "分享"))
        }
        viewModel!!.playInfoEvent.observe(this) { bean -> play(bean) }
        // Type 1 opens the slide page, any other type the phone form; the event's code tells
        // resend which request to send again.
        viewModel!!.verifyEvent.observe(this) { event -> if (event.type == 1) showSlideCheck(event) else showPhoneCheck(event) }
    }

    /** Asks for the play info of the episode at position. */
    fun playEpisode(position: Int) {
        // The position must lie within videoBeanList, or this throws IndexOutOfBoundsException.
        val bean = videoBeanList[position]
        videoPosition = position
        currentSourceId = bean.id
        viewModel!!.markPlaying(position)
        viewModel!!.loadLKanBarrageList(bean.id)
        // The empty fields carry no check answer; resend fills them after a check.
        viewModel!!.getLKanCollectionInfo(bean.vod_token, bean.cur_time, videoId, bean.id, "", "", "", "", "")
    }

    /** Sends again what asked for the check (detail for code 0, play info for 1) with the check's answer. */
    private fun resend(code: Int, sessionId: String, sig: String, ncToken: String, phone: String, smsCode: String) {
        // The dialog closes before the request goes again; if the server asks once more, a new
        // dialog opens.
        verifyDialog?.dismiss()
        if (code == 0) {
            viewModel!!.loadLKanDetailInfo(videoId, sessionId, sig, ncToken, phone, smsCode)
        } else {
            // The play-info request is sent again for the episode at videoPosition, with the same
            // token and time.
            val bean = videoBeanList[videoPosition]
            viewModel!!.getLKanCollectionInfo(bean.vod_token, bean.cur_time, videoId, bean.id, sessionId, sig, ncToken, phone, smsCode)
        }
    }

    /**
     * Holds the one open check dialog, slide or phone, so resend can dismiss it.
     */
    var verifyDialog: Dialog? = null
    var checkView: WebView? = null

    /** The slide check page; the tokens its script hands over (SlideVerifyJsInterface) go with the request again. */
    @SuppressLint("SetJavaScriptEnabled")
    private fun showSlideCheck(event: VerifyEvent) {
        val web = WebView(this)
        // The check page's script must run to call the interface below.
        web.settings.javaScriptEnabled = true
        web.webViewClient = LKanWebViewClient()
        // Methods marked @JavascriptInterface are called off the UI thread, so each reaction below
        // is posted with runOnUiThread.
        web.addJavascriptInterface(object {
            @JavascriptInterface
            fun getSlideVerifyData(json: String?) {
                // A payload that isn't JSON of the expected shape reloads the page for another
                // try.
                if (!JsonUtil.isJson(json, LKanDetailVerifyEntry::class.java)) {
                    runOnUiThread { web.reload() }
                    return
                }
                val data = JsonUtil.fromJson(json, LKanDetailVerifyEntry::class.java)
                // Missing token fields are sent as empty strings.
                runOnUiThread { resend(event.code, data.session_id ?: "", data.sig ?: "", data.nc_token ?: "", "", "") }
            }
        }, "SlideVerifyJsInterface")
        web.loadUrl(event.url ?: "")
        checkView = web
        // Not cancelable, so the dialog closes only through resend.
        verifyDialog = Dialog(this).apply { setContentView(web); setCancelable(false); show() }
    }

    /** The phone check: a code is sent to the phone, then the request goes again with phone and code. */
    private fun showPhoneCheck(event: VerifyEvent) {
        val form = LinearLayout(this)
        form.orientation = LinearLayout.VERTICAL
        val phone = EditText(this).apply { hint = "手机号"; inputType = InputType.TYPE_CLASS_PHONE }
        val code = EditText(this).apply { hint = "验证码"; inputType = InputType.TYPE_CLASS_NUMBER }
        val getCode = TextView(this).apply { text = "获取验证码"; setPadding(24, 24, 24, 24) }
        val submit = TextView(this).apply { text = "提交"; setPadding(24, 24, 24, 24) }
        getCode.setOnClickListener {
            // A code is requested only for a phone number NetUtils accepts; the number is trimmed
            // first.
            if (NetUtils.isValidPhone(phone.text.toString().trim())) viewModel!!.sendLKanVerifyMessage(phone.text.toString().trim())
            else StatsLogger.showToast("手机号格式不对")
        }
        submit.setOnClickListener {
            // An empty code is refused here; the phone number is not checked again at submit.
            if (code.text.toString().trim().isEmpty()) StatsLogger.showToast("验证码不能为空")
            else resend(event.code, "", "", "", phone.text.toString().trim(), code.text.toString().trim())
        }
        listOf(phone, code, getCode, submit).forEach { form.addView(it) }
        verifyDialog = Dialog(this).apply { setContentView(form); setCancelable(false); show() }
    }

    /** Plays the episode's URL (from the saved position when it is the episode of the history). */
    private fun play(info: VideoDetailBean) {
        val bean = videoBeanList[videoPosition]
        // The raw URL and ck are kept on the episode for the download and the history; the play
        // URL is the encoded URL with ck appended directly, with no separator.
        bean.orginal_url = info.vod_url
        bean.ck = info.ck
        bean.vod_url = NetUtils.encodeUrl(info.vod_url) + info.ck
        // With no player, for example after onDestroy, the episode is still updated but nothing
        // plays.
        val view = videoView ?: return
        // The previous episode's playback is released before the new URL is set.
        view.release()
        // The saved position is used only for the history's episode and only when above 0; any
        // other episode starts from the beginning.
        historyEntry?.let { if (it.collection == bean.collection && it.contentPosition > 0) view.setCurPosition(it.contentPosition) }
        view.setUrl(bean.vod_url)
        view.start()
    }

    /** Downloads the episode playing, once its play info (URL and ck) has come. */
    private fun downloadEpisode() {
        val video = videoEntity ?: return
        val bean = videoBeanList.getOrNull(videoPosition) ?: return
        // A port of 0 or less, or an episode with no orginal_url (set only in play()), shows the
        // unavailable toast instead.
        if (com.welnetra.common.basis.init.MyApplication.port <= 0 || bean.orginal_url.isNullOrEmpty()) {
            StatsLogger.showToast(getString(R.string.kan_download_unavailable))
            return
        }
        viewModel!!.downloadLKanAdd(video, bean, videoPosition, bean.orginal_url, bean.ck)
    }

    /** Casts the episode playing to the TV the cast service finds; LKanCastListenerA plays it once connected. */
    private fun startCast() {
        if (videoEntity == null || videoBeanList.isEmpty()) return
        // Only the first device found is used; with none, nothing happens.
        val device = LKanCastFactory().search().firstOrNull() ?: return
        MuLuPageActivity.castHolder.device = device
        MuLuPageActivity.castHolder.controller = a.c.nn.u16f2u16f5u16f6.u16f1u16f1u16f1.connect(device, LKanCastListenerA(this))
        statusView?.visibility = View.VISIBLE
    }

    /** Stops the cast (LKanStopCallback hears the answer) and releases the device. */
    private fun stopCast() {
        // Clearing both holder fields makes the next tap of the cast button start a cast again.
        MuLuPageActivity.castHolder.controller?.stop(LKanStopCallback())
        // The device goes to the same helper class startCast used to connect.
        MuLuPageActivity.castHolder.device?.let { a.c.nn.u16f2u16f5u16f6.u16f1u16f1u16f1.ᛱᛱᤞ(it) }
        MuLuPageActivity.castHolder.controller = null
        MuLuPageActivity.castHolder.device = null
        statusView?.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        startTime = System.currentTimeMillis()
    }

    /** A stay of 10 s or more with playback under way is reported (seconds). */
    override fun onStop() {
        super.onStop()
        val view = videoView ?: return
        val stay = System.currentTimeMillis() - startTime
        // For example, a stay of 12 000 ms at position 45 300 ms of 1 320 000 reports 45, 12 and
        // 1320 seconds.
        if (stay >= 10_000 && view.currentPosition > 0 && videoBeanList.isNotEmpty()) {
            viewModel!!.videoLKanStayTime(currentSourceId, (view.currentPosition / 1000).toInt(), (stay / 1000).toInt(), (view.duration / 1000).toInt())
        }
    }

    override fun onPause() {
        super.onPause()
        // History is saved before pausing, so it keeps the position playback stopped at.
        saveWatchHistory()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A cast still running is stopped before the player is released.
        if (MuLuPageActivity.castHolder.controller != null) stopCast()
        videoView?.release()
        // Nulling the player makes the later null checks in the other callbacks see no player.
        videoView = null
    }

    /** Keeps the episode and position watched, once playback has a position. */
    private fun saveWatchHistory() {
        val view = videoView ?: return
        val entity = videoEntity ?: return
        // Nothing is saved before playback has a position or without episodes.
        if (view.currentPosition <= 0 || videoBeanList.isEmpty()) return
        val entry = VideoLookHistoryEntry()
        entry.id = entity.id
        // The name is the video's name, a space and the episode's title.
        entry.name = entity.vod_name + " " + videoBeanList[videoPosition].title
        entry.coverUrl = entity.vod_pic
        // videoDesc keeps the episode's raw play URL.
        entry.videoDesc = videoBeanList[videoPosition].orginal_url
        entry.videoType = entity.type_pid
        entry.collection = videoBeanList[videoPosition].collection
        entry.updateTime = System.currentTimeMillis()
        entry.current = videoPosition
        // Position and duration are kept in the player's milliseconds.
        entry.setContentPosition(view.currentPosition)
        entry.setDuration(view.duration)
        entry.video_is_selected = entity.is_selected
        HistoryDao.getInstance().saveHistory(entry)
        // Replacing historyEntry makes a later play() of this episode resume from here.
        historyEntry = entry
    }
}
