/*
 * Holds the detail screen's observable state and issues its server requests. Each request is a
 * HashMap of form fields, passed through two request-specific transformers and subscribed with its
 * disposable handed to addDisposable. Results come back as bound fields (title, info line, episode
 * and comment rows, bullet text) or as one-shot events the activity observes: detail, play info,
 * check, share, reply, episode choice and p2pLoaded. The detail and play-info calls use one check
 * rule and differ only in the code they put in the check event, which the activity uses to resend
 * the right request. Downloads go instead to a local HTTP engine and are kept in the download
 * table.
 */
package com.welnetra.common.ui.kan

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import app.core.lib.binding.BindingCommand
import app.core.lib.model.VarietyItem
import app.core.lib.model.VideoItem
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.stats.StatsLogger
import app.state.VerifyEvent
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.netData.RetrofitUtil
import app.core.lib.model.CommentItem
import com.welnetra.common.data.entry.kan.CommentBean
import com.welnetra.common.data.entry.kan.CommentLKanSuccessEntry
import com.welnetra.common.data.entry.kan.LKanBarrageListEntry
import com.welnetra.common.data.entry.kan.LKanCommentEntry
import com.welnetra.common.data.entry.kan.LKanShareDataEntry
import com.welnetra.common.ui.kan.viewmodel.AddLKanBarrageExceptionTransformers
import com.welnetra.common.ui.kan.viewmodel.AddLKanBarrageToSimpleSingle
import app.core.lib.config.AppConfig
import com.welnetra.common.ui.kan.viewmodel.CollectionObserver
import com.welnetra.common.ui.kan.viewmodel.FeedbackObserver
import com.welnetra.common.ui.kan.viewmodel.GetLKanPublicStringSysConfExceptionTransformers
import com.welnetra.common.ui.kan.viewmodel.GetLKanPublicStringSysConfToSimpleSingle
import com.welnetra.common.ui.kan.viewmodel.LKanFKSubmitExceptionTransformers
import com.welnetra.common.ui.kan.viewmodel.LKanFKSubmitToSimpleSingle
import com.welnetra.common.ui.kan.viewmodel.ResponseStringObserver
import com.welnetra.common.ui.kan.viewmodel.VideoLKanCollectionExceptionTransformers
import com.welnetra.common.ui.kan.viewmodel.VideoLKanInfoShareExceptionTransformers
import com.welnetra.common.ui.kan.viewmodel.VideoLKanInfoShareToSimpleSingle
import com.welnetra.common.ui.kan.viewmodel.VideoLKanStayTimeExceptionTransformers
import com.welnetra.common.ui.kan.viewmodel.VideoLKanStayTimeToSimpleSingle
import com.welnetra.common.ui.kan.viewmodel.GetLKanCollectionInfoExceptionTransformers
import com.welnetra.common.ui.kan.viewmodel.GetLKanCollectionInfoToSimpleSingle
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelLoadLKanAddComment1
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelLoadLKanAddComment2
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelLoadLKanBarrageList1
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelLoadLKanBarrageList2
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelLoadLKanCommentDelete1
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelLoadLKanCommentDelete2
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelLoadLKanCommentList1
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelLoadLKanCommentList2
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelLoadLKanDetailInfo1
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelLoadLKanDetailInfo2
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelSendLKanVerifyMessage1
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelSendLKanVerifyMessage2
import com.welnetra.common.ui.kan.viewmodel.LKanDetailViewModelVideoLKanCollection1
import io.reactivex.SingleObserver
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import me.tatarka.bindingcollectionadapter2.ItemBinding
import android.os.Handler
import android.os.Looper
import app.core.lib.bus.EventBus
import app.core.lib.event.DownloadChangeEvent
import app.core.lib.http.HttpUtil
import app.core.lib.util.JsonUtil
import app.video.db.DownloadDao
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.database.local.table.VideoDownloadEntity
import com.welnetra.common.data.entry.kan.DownloadLKanAddSuccessEntry
import com.welnetra.common.ui.kan.viewmodel.DownloadLKanAddSuccessType
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder

/**
 * The video detail screen's state and requests: the video's detail and episodes, an episode's
 * play info, and the checks the server may ask for first.
 */
class LKanDetailViewModel(application: Application) : BaseFootViewModel(application) {
    /**
     * The title shown, set from the detail's vod_name.
     */
    val vodName = ObservableField("")
    /**
     * Year, area and score of the video joined by " · ", skipping empty parts.
     */
    val vodInfo = ObservableField("")

    val episodeItems = ObservableArrayList<VideoItem>()
    /**
     * Each episode row binds its item as viewModel in item_lkan_episode.
     */
    val episodeBinding: ItemBinding<VideoItem> = ItemBinding.of(BR.viewModel, R.layout.item_lkan_episode)

    val commentItems = ObservableArrayList<CommentItem>()
    /**
     * Each comment row binds its item as viewModel in item_lkan_comment.
     */
    val commentBinding: ItemBinding<CommentItem> = ItemBinding.of(BR.viewModel, R.layout.item_lkan_comment)
    /** The bullet comments of the episode playing, as the player shows them. */
    val danmaku = ObservableField("")

    /** The video shown. */
    var vodId = 0
    val detailEvent = SingleLiveEvent<VideoDetailEntity>()
    val replyEvent = SingleLiveEvent<CommentBean>()
    val shareEvent = SingleLiveEvent<LKanShareDataEntry>()
    val episodeEvent = SingleLiveEvent<Int>()
    val playInfoEvent = SingleLiveEvent<VideoDetailBean>()
    val verifyEvent = SingleLiveEvent<VerifyEvent>()

    /**
     * Posts the chosen position; the activity answers with playEpisode.
     */
    fun chooseEpisode(position: Int) {
        episodeEvent.value = position
    }

    /** Marks the episode at position as the one playing. */
    fun markPlaying(position: Int) {
        // Compares each item's own position, the index it was created with, so position 2 flags
        // only the item built at index 2 and clears all others.
        for (item in episodeItems) item.playing.set(item.position == position)
    }

    /**
     * The video's detail. vid 1 with a check page or vid 2 ask for the slide / phone check
     * (verifyEvent, code 0); otherwise title, info and episode rows are filled and detailEvent posted.
     */
    fun loadLKanDetailInfo(vodId: Int, sessionId: String, sig: String, ncToken: String, phone: String, code: String) {
        val map = HashMap<String, Any>()
        // Stored before the request, so later comment, bullet, share and stay calls use this id
        // even if the detail fails.
        this.vodId = vodId
        // The check fields go along empty on a first request and carry the check's answer when
        // resent.
        map["vod_id"] = vodId
        map["session_id"] = sessionId
        map["sig"] = sig
        map["nc_token"] = ncToken
        map["phone"] = phone
        map["code"] = code
        // The loading state ends on every path: onSuccess and onError both call dismissLoading
        // first.
        showLoading()
        RetrofitUtil.getInstance().getVideoDetailBrief(map)
            .compose(SingleTransformer(LKanDetailViewModelLoadLKanDetailInfo1(RxSingleTransformers)))
            .compose(SingleTransformer(LKanDetailViewModelLoadLKanDetailInfo2(RxSingleTransformers)))
            .subscribe(object : SingleObserver<BaseInitResponse<VideoDetailEntity>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<VideoDetailEntity>) {
                    dismissLoading()
                    val result = resp.result
                    // A failed answer or a missing result shows the server's message, or "加载失败"
                    // when there is none, and leaves the screen as it was.
                    if (!resp.isOk || result == null) {
                        StatsLogger.showToast(resp.message ?: "加载失败")
                        return
                    }
                    // vid 2 always asks for a check, and vid 1 only with a non-empty check page
                    // URL; vid 1 without a URL falls through and shows the detail. Code 0 marks
                    // the detail as the request to resend.
                    if ((result.vid == 1 && !result.check_page_url.isNullOrEmpty()) || result.vid == 2) {
                        verifyEvent.value = VerifyEvent(result.check_page_url, result.vid, 0)
                        return
                    }
                    vodName.set(result.vod_name)
                    // For example, year "2020", an empty area and score "8.1" give "2020 · 8.1".
                    vodInfo.set(listOf(result.year, result.area, result.vod_douban_score)
                        .filter { !it.isNullOrEmpty() }.joinToString(" · "))
                    // Cleared before refilling, so a reload or a resend after a check leaves no
                    // duplicate rows.
                    episodeItems.clear()
                    result.vod_collection?.forEachIndexed { i, bean ->
                        episodeItems.add(if (result.type_pid == 3) VarietyItem(this@LKanDetailViewModel, bean, i)
                                         else VideoItem(this@LKanDetailViewModel, bean, i))
                    }
                    // Posted after the rows are filled, so the adapter the activity attaches
                    // already sees the full list.
                    detailEvent.value = result
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    StatsLogger.showToast("网络不给力，请稍后重试")
                }
            })
    }

    /**
     * An episode's play info (the episode's vod_token and cur_time, collection_id its id): the
     * bean for playEvent, or the check the server asks for (verifyEvent, code 1).
     */
    fun getLKanCollectionInfo(vodToken: String?, curTime: String?, vodId: Int, collectionId: Int, sessionId: String,
                              sig: String, ncToken: String, phone: String, code: String) {
        val map = HashMap<String, Any>()
        // Null token and time are sent as empty strings.
        map["vod_token"] = vodToken ?: ""
        map["cur_time"] = curTime ?: ""
        map["vod_id"] = vodId
        map["collection_id"] = collectionId
        map["session_id"] = sessionId
        map["sig"] = sig
        map["nc_token"] = ncToken
        map["phone"] = phone
        map["code"] = code
        // Unlike the detail, this request shows no loading state.
        RetrofitUtil.getInstance().getVideoDetailBean(map)
            .compose(SingleTransformer(GetLKanCollectionInfoToSimpleSingle(RxSingleTransformers)))
            .compose(SingleTransformer(GetLKanCollectionInfoExceptionTransformers(RxSingleTransformers)))
            .subscribe(object : SingleObserver<BaseInitResponse<VideoDetailBean>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<VideoDetailBean>) {
                    val bean = resp.result
                    if (!resp.isOk || bean == null) {
                        StatsLogger.showToast(resp.message ?: "播放地址获取失败")
                        return
                    }
                    // The same check rule as the detail; code 1 makes the activity resend the
                    // play-info request.
                    if ((bean.vid == 1 && !bean.check_page_url.isNullOrEmpty()) || bean.vid == 2) {
                        verifyEvent.value = VerifyEvent(bean.check_page_url, bean.vid, 1)
                        return
                    }
                    playInfoEvent.value = bean
                }

                override fun onError(e: Throwable) {
                    StatsLogger.showToast("播放地址获取失败")
                }
            })
    }

    /** The video's comments, newest first. */
    fun loadLKanCommentList() {
        val map = HashMap<String, Any>()
        map["vod_id"] = vodId
        // Only page 1 is requested, and the answer replaces the list rather than adding to it.
        map["pn"] = 1
        RetrofitUtil.getInstance().getLKanComment(map)
            .compose(SingleTransformer(LKanDetailViewModelLoadLKanCommentList1(RxSingleTransformers)))
            .compose(SingleTransformer(LKanDetailViewModelLoadLKanCommentList2(RxSingleTransformers)))
            .subscribe(object : SingleObserver<BaseInitResponse<LKanCommentEntry>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<LKanCommentEntry>) {
                    // A failed answer keeps the old list without a message.
                    if (!resp.isOk) return
                    commentItems.clear()
                    resp.result?.list?.forEach { commentItems.add(CommentItem(this@LKanDetailViewModel, it)) }
                }

                // Errors are dropped; the list stays as it was.
                override fun onError(e: Throwable) {
                }
            })
    }

    /** Posts a comment on the video, answering commentId when it is not 0; the list is reloaded. */
    fun replyComment(commentId: Int, content: String, type: Int) {
        // Answers and new comments share one request; the type is passed through unchanged.
        loadLKanAddComment(commentId, content, type)
    }

    fun loadLKanAddComment(commentId: Int, content: String, type: Int) {
        val map = HashMap<String, Any>()
        map["vod_id"] = vodId
        map["content"] = content
        // pid carries the comment answered, 0 for a new comment.
        map["pid"] = commentId
        map["type"] = type
        RetrofitUtil.getInstance().getCommentLKanSuccess(map)
            .compose(SingleTransformer(LKanDetailViewModelLoadLKanAddComment1(RxSingleTransformers)))
            .compose(SingleTransformer(LKanDetailViewModelLoadLKanAddComment2(RxSingleTransformers)))
            .subscribe(object : SingleObserver<BaseInitResponse<CommentLKanSuccessEntry>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<CommentLKanSuccessEntry>) {
                    if (resp.isOk) {
                        StatsLogger.showToast("评论成功")
                        // The list is reloaded only after a successful post, so the new comment
                        // appears with the server's data.
                        loadLKanCommentList()
                    } else {
                        StatsLogger.showToast(resp.message ?: "评论失败")
                    }
                }

                override fun onError(e: Throwable) {
                    StatsLogger.showToast("评论失败")
                }
            })
    }

    /** Deletes one's own comment; the list is reloaded. */
    fun loadLKanCommentDelete(commentId: Int) {
        val map = HashMap<String, Any>()
        map["id"] = commentId
        RetrofitUtil.getInstance().removeDiscuss(map)
            .compose(SingleTransformer(LKanDetailViewModelLoadLKanCommentDelete1(RxSingleTransformers)))
            .compose(SingleTransformer(LKanDetailViewModelLoadLKanCommentDelete2(RxSingleTransformers)))
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<String>) {
                    // A successful delete reloads the list; a failed one shows the server's
                    // message or "删除失败".
                    if (resp.isOk) loadLKanCommentList() else StatsLogger.showToast(resp.message ?: "删除失败")
                }

                override fun onError(e: Throwable) {
                    StatsLogger.showToast("删除失败")
                }
            })
    }

    /** The episode's bullet comments, shown on the player. */
    fun loadLKanBarrageList(collectionId: Int) {
        val map = HashMap<String, Any>()
        map["vod_id"] = vodId
        // Bullet comments are requested per episode of the video in vodId.
        map["collection_id"] = collectionId
        RetrofitUtil.getInstance().getLKanBarrageList(map)
            .compose(SingleTransformer(LKanDetailViewModelLoadLKanBarrageList1(RxSingleTransformers)))
            .compose(SingleTransformer(LKanDetailViewModelLoadLKanBarrageList2(RxSingleTransformers)))
            .subscribe(object : SingleObserver<BaseInitResponse<List<LKanBarrageListEntry>>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<List<LKanBarrageListEntry>>) {
                    // All contents are joined by four spaces into one string, for example "a" and
                    // "b" give "a    b"; a null content counts as empty, and a null result clears
                    // the text.
                    danmaku.set(resp.result?.joinToString("    ") { it.content ?: "" } ?: "")
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /** Sends a bullet comment at second time of the episode; the episode's list is reloaded. */
    fun addLKanBarrage(collectionId: Int, content: String, time: Int) {
        val map = HashMap<String, Any>()
        map["vod_id"] = vodId
        map["collection_id"] = collectionId
        map["content"] = content
        // time is the second of the episode the comment belongs to.
        map["time"] = time
        RetrofitUtil.getInstance().addBarrage(map)
            .compose(SingleTransformer(AddLKanBarrageToSimpleSingle(RxSingleTransformers)))
            .compose(SingleTransformer(AddLKanBarrageExceptionTransformers(RxSingleTransformers)))
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<String>) {
                    // On success the same episode's list is reloaded, so the new comment shows up.
                    if (resp.isOk) loadLKanBarrageList(collectionId) else StatsLogger.showToast(resp.message ?: "发送失败")
                }

                override fun onError(e: Throwable) {
                    StatsLogger.showToast("发送失败")
                }
            })
    }

    /** Adds the video to the favourites (on the server, then in the local table). */
    fun videoLKanCollection() {
        val map = HashMap<String, Any>()
        map["vod_id"] = vodId
        // The answer is handled entirely by CollectionObserver; nothing here changes the state.
        RetrofitUtil.getInstance().getCollectionLKanVideo(map)
            .compose(SingleTransformer(LKanDetailViewModelVideoLKanCollection1(RxSingleTransformers)))
            .compose(SingleTransformer(VideoLKanCollectionExceptionTransformers(RxSingleTransformers)))
            .subscribe(CollectionObserver())
    }

    /** The video's share link and text, for shareEvent. */
    fun videoLKanInfoShare() {
        val map = HashMap<String, Any>()
        map["vod_id"] = vodId
        RetrofitUtil.getInstance().getLKanShareData(map)
            .compose(SingleTransformer(VideoLKanInfoShareToSimpleSingle(RxSingleTransformers)))
            .compose(SingleTransformer(VideoLKanInfoShareExceptionTransformers(RxSingleTransformers)))
            .subscribe(object : SingleObserver<BaseInitResponse<LKanShareDataEntry>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<LKanShareDataEntry>) {
                    // A failed answer or a missing result is dropped without a message.
                    if (resp.isOk && resp.result != null) shareEvent.value = resp.result
                }

                override fun onError(e: Throwable) {
                    StatsLogger.showToast("分享失败")
                }
            })
    }

    /** Reports the time watched (seconds): position, stay and the episode's length. */
    fun videoLKanStayTime(collectionId: Int, viewTime: Int, totalTime: Int, vodTime: Int) {
        val map = HashMap<String, Any>()
        map["vod_id"] = vodId
        map["collection_id"] = collectionId
        map["view_time"] = viewTime
        map["total_time"] = totalTime
        map["vod_time"] = vodTime
        // The answer goes to ResponseStringObserver; no state changes here.
        RetrofitUtil.getInstance().addUserHistory(map)
            .compose(SingleTransformer(VideoLKanStayTimeToSimpleSingle(RxSingleTransformers)))
            .compose(SingleTransformer(VideoLKanStayTimeExceptionTransformers(RxSingleTransformers)))
            .subscribe(ResponseStringObserver())
    }

    /** Sends the phone check's code to phone. */
    fun sendLKanVerifyMessage(phone: String) {
        val map = HashMap<String, Any>()
        map["phone"] = phone
        RetrofitUtil.getInstance().sendUserMessage(map)
            .compose(SingleTransformer(LKanDetailViewModelSendLKanVerifyMessage1(RxSingleTransformers)))
            .compose(SingleTransformer(LKanDetailViewModelSendLKanVerifyMessage2(RxSingleTransformers)))
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<String>) {
                    // The server's message is shown on failure, or a fixed text when it has none.
                    StatsLogger.showToast(if (resp.isOk) "验证码已发送" else resp.message ?: "验证码发送失败，请重新发送")
                }

                override fun onError(e: Throwable) {
                    StatsLogger.showToast("验证码发送失败，请重新发送")
                }
            })
    }

    /** The p2p config (sys-conf p2p_config), kept in AppConfig; p2pLoaded follows. */
    val p2pLoaded = SingleLiveEvent<Void>()

    fun getLKanPublicStringSysConf() {
        val map = HashMap<String, Any>()
        map["conf_key"] = "p2p_config"
        RetrofitUtil.getInstance().getSysConfText(map)
            .compose(SingleTransformer(GetLKanPublicStringSysConfToSimpleSingle(RxSingleTransformers)))
            .compose(SingleTransformer(GetLKanPublicStringSysConfExceptionTransformers(RxSingleTransformers)))
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<String>) {
                    if (resp.isOk && resp.result != null) {
                        // The config is stored before p2pLoaded fires, so AppConfig already holds
                        // it when the activity requests the detail.
                        AppConfig.setP2pConfig(resp.result)
                        p2pLoaded.call()
                    } else {
                        // On failure no event fires, so the detail is never requested in this
                        // round.
                        StatsLogger.showToast("加载失败")
                    }
                }

                override fun onError(e: Throwable) {
                    StatsLogger.showToast("网络不给力，请稍后重试")
                }
            })
    }

    /**
     * Feedback on the video's episode (type 3: a playback error, silent; type 1 is the user's
     * report, with a toast).
     */
    fun postComment(type: Int, tags: String, content: String, vodId: Int, collection: Int, score: String, imgs: String) {
        val map = HashMap<String, Any>()
        map["type"] = type
        map["content"] = content
        map["tags"] = tags
        map["vod_id"] = vodId
        map["collection"] = collection
        map["score"] = score
        map["imgs"] = imgs
        RetrofitUtil.getInstance().getReflectText(map)
            .compose(SingleTransformer(LKanFKSubmitToSimpleSingle(RxSingleTransformers)))
            .compose(SingleTransformer(LKanFKSubmitExceptionTransformers(RxSingleTransformers)))
            .subscribe(FeedbackObserver(type))
    }

    /**
     * Hands an episode (its play URL and ck) to the local download engine and keeps it, under the
     * engine's resource id, in the download table; the download lists reload.
     */
    fun downloadLKanAdd(video: VideoDetailEntity, bean: VideoDetailBean, position: Int, url: String, ck: String?) {
        // The HTTP callbacks hop to the main looper before showing toasts or touching the table
        // and the event bus.
        val main = Handler(Looper.getMainLooper())
        HttpUtil.get("http://127.0.0.1:" + MyApplication.port + "/download_control?type=1&url=" + URLEncoder.encode(url, "UTF-8") +
                "&ck=" + URLEncoder.encode(ck ?: "", "UTF-8"), object : HttpUtil.HttpCallback {
            override fun onFailure(e: IOException) {
                main.post { StatsLogger.showToast(getApplication<Application>().getString(R.string.kan_download_unavailable)) }
            }

            override fun onResponse(response: Response) {
                // A body that fails to parse with a RuntimeException counts as no answer, which
                // leads to the unavailable toast below.
                val added = try {
                    JsonUtil.fromJson<DownloadLKanAddSuccessEntry?>(response.body?.string(), DownloadLKanAddSuccessType().type)
                } catch (e: RuntimeException) {
                    null
                }
                main.post {
                    // A null answer or an empty resource id shows the unavailable toast and saves
                    // nothing.
                    if (added?.resource.isNullOrEmpty()) {
                        StatsLogger.showToast(getApplication<Application>().getString(R.string.kan_download_unavailable))
                        return@post
                    }
                    DownloadDao.getInstance().save(VideoDownloadEntity().apply {
                        id = video.id
                        // The engine's resource id becomes the stream id the download row is kept
                        // under.
                        streamid = added!!.resource
                        coverUrl = video.vod_pic
                        complete_name = video.vod_name + " " + (bean.title ?: "")
                        orginal_url = url
                        collection = bean.collection
                        collection_id = bean.id
                        video_position = position
                        vod_token = bean.vod_token
                        cur_time = bean.cur_time
                    })
                    // DownloadChangeEvent is posted only after the row is saved, so listeners
                    // reload a table that already holds it.
                    EventBus.getInstance().post(DownloadChangeEvent())
                    StatsLogger.showToast(getApplication<Application>().getString(R.string.kan_download_added))
                }
            }
        })
    }
}
