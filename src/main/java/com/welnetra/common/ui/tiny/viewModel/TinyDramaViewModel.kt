/*
 * Drives a short-drama detail screen by sending requests through the RetrofitUtil singleton as
 * RxJava Singles and turning each reply into ObservableField flags or SingleLiveEvents that the
 * view observes. The fields loading, contentVisible, checkPageShown and blockedShown are shared by
 * several requests, so whichever reply arrives last sets the screen state. Config loading is
 * chained: a successful loadUdpConfig calls loadReloadCount, and that call emits errorCodeEvent.
 * Only loadCollectionInfo keeps its subscription in requestDisposable, so a newer collection
 * request disposes the older one. The binding commands only fire events, which the view acts on.
 */
package com.welnetra.common.ui.tiny.viewModel

import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.util.NetUtils
import app.core.lib.config.AppConfig
import app.core.lib.http.HttpClient
import android.text.TextUtils
import app.core.lib.binding.BindingCommand
import app.core.lib.network.NetworkUtil
import app.core.lib.stats.StatsLogger
import app.state.PlayUrlResult
import app.state.VerifyEvent
import android.app.Application
import android.content.Context
import android.widget.TextView
import androidx.databinding.ObservableField
import cn.www.jiguang.R
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.kan.viewmodel.WangyiCallback
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class TinyDramaViewModel(application: Application) : BaseFootViewModel(application) {
    /**
     * Holds the subscription of the latest loadCollectionInfo call, stored from its onSubscribe
     * through bindDisposable; the other requests never set it.
     */
    private var requestDisposable: Disposable? = null

    /**
     * Set to true together with contentVisible set to false when a config or detail request fails,
     * and set to false when a refresh starts or a detail reply arrives.
     */
    var loading = ObservableField(false)
    var contentVisible = ObservableField(true)

    /**
     * Set when a reply has vid 1 and a non-empty check_page_url, and cleared by a refresh or by a
     * detail reply that passes the checks.
     */
    var checkPageShown = ObservableField(false)
    /**
     * Set when a reply has vid 2, and cleared the same way as checkPageShown.
     */
    var blockedShown = ObservableField(false)

    var dramaTag = ObservableField("")
    var dramaInfo = ObservableField("")

    /**
     * No method shown here emits this event; collection replies go to videoDetailResult instead.
     */
    var videoBeanEvent = SingleLiveEvent<VideoDetailBean>()

    var vodName = ObservableField("")
    var dramaStatus = ObservableField("")

    /**
     * Starts at 1f, and no method shown here changes it.
     */
    var playbackSpeed = ObservableField(1f)

    /**
     * Receives verify results from loadTinyVideoDetailInfo with type 0, while collectionCheckEvent
     * receives them from loadCollectionInfo with the caller's type.
     */
    var pageCheckEvent = SingleLiveEvent<VerifyEvent>()
    var collectionCheckEvent = SingleLiveEvent<VerifyEvent>()

    var videoDetailResult = SingleLiveEvent<PlayUrlResult>()

    var sysConfLoaded = SingleLiveEvent<Void>()

    var videoDetailEvent = SingleLiveEvent<VideoDetailEntity>()
    /**
     * Emits 2 after the reload count is stored, and 1 whenever the udp or reload-count request
     * fails or returns no usable result.
     */
    var errorCodeEvent = SingleLiveEvent<Int>()

    var refreshEvent = SingleLiveEvent<Void>()
    var reloadEvent = SingleLiveEvent<Void>()
    /**
     * This command ends in refreshEvent, just like a refresh that passes the network checks, but
     * it skips those checks and the flag resets.
     */
    var reloadCommand = BindingCommand<Any> { reloadPage() }
    var refreshCommand = BindingCommand<Any> { checkNetworkAndRefresh() }

    /**
     * Fires reloadEvent, and it is the only path in this class that does.
     */
    var retryCommand = BindingCommand<Any> { emitReloadEvent() }

    // Kept so that a new collection request can cancel the previous one.
    fun bindDisposable(disposable: Disposable?) {
        requestDisposable = disposable
    }

    private fun reloadPage() {
        refreshEvent.call()
    }

    private fun emitReloadEvent() {
        reloadEvent.call()
    }

    /**
     * A refresh runs only when there is a network. Without one, only the toast is shown.
     */
    private fun checkNetworkAndRefresh() {
        // Both checks must pass. If NetworkUtil reports a network but NetUtils.isConnected is
        // false, the method returns without a toast and without a refresh.
        if (!NetworkUtil.isNetworkAvailable(getApplication<Application>())) {
            StatsLogger.showToast("网络不可用，请检查网络")
            return
        }
        if (NetUtils.isConnected()) {
            // The flags are reset before refreshEvent fires, so the view starts the reload with
            // the content showing and no loading, check or blocked state.
            loading.set(false)

            checkPageShown.set(false)
            blockedShown.set(false)

            contentVisible.set(true)
            refreshEvent.call()
        }
    }

    /**
     * Sends the feedback fields as one map. The subscription is not stored, so leaving the screen
     * does not cancel it.
     */
    fun submitFeedback(
        type: Int,
        tags: String,
        content: String,
        vodId: Int,
        collection: Int,
        score: String
    ) {
        val map = HashMap<String, Any>()
        map["type"] = type
        map["content"] = content
        map["tags"] = tags
        map["vod_id"] = vodId
        map["collection"] = collection
        map["score"] = score

        RetrofitUtil.getInstance().getReflectText(map)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(resp: BaseInitResponse<String>) {
                    // Only type 1 shows a toast, for success and for failure alike. Every other
                    // type finishes silently.
                    if (type == 1) {
                        StatsLogger.showToast("反馈成功")
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (type == 1) {
                        StatsLogger.showToast("反馈失败")
                    }
                }
            })
    }

    /**
     * Reports viewing time and discards the reply: onSuccess and onError are both empty, so a
     * failed report is simply lost.
     */
    fun reportStayTime(vodId: Int, collectionId: Int, viewTime: Int, totalTime: Int, vodTime: Int) {
        val map = HashMap<String, Any>()
        map["vod_id"] = vodId
        map["collection_id"] = collectionId
        map["view_time"] = viewTime
        map["total_time"] = totalTime
        map["vod_time"] = vodTime

        RetrofitUtil.getInstance().addUserHistory(map)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(resp: BaseInitResponse<String>) {
                }

                override fun onError(throwable: Throwable) {
                }
            })
    }

    /**
     * The flag parameter is not put into the request map.
     */
    fun loadCollectionInfo(
        vodToken: String,
        curTime: String,
        sessionId: String,
        sig: String,
        ncToken: String,
        phone: String,
        code: String,
        vodId: Int,
        collectionId: Int,
        type: Int,
        flag: Boolean
    ) {
        // Disposes a previous request that is still pending, so that its reply cannot overwrite
        // state after the new request has been sent.
        if (requestDisposable != null && !requestDisposable!!.isDisposed) {
            requestDisposable!!.dispose()
        }
        val map = HashMap<String, Any>()
        map["vod_token"] = vodToken
        map["cur_time"] = curTime
        map["vod_id"] = vodId
        map["collection_id"] = collectionId
        map["session_id"] = sessionId
        map["sig"] = sig
        map["nc_token"] = ncToken
        map["phone"] = phone
        map["code"] = code

        RetrofitUtil.getInstance().getVideoDetailBean(map)
                .compose(RxSingleTransformers::toSimpleSingle)
                .compose(RxSingleTransformers::exceptionTransformers)
                .subscribe(object : SingleObserver<BaseInitResponse<VideoDetailBean>> {
                    override fun onSubscribe(d: Disposable) {
                        bindDisposable(d)
                    }

                    // Errors for type 4 are dropped. Every other type gets a PlayUrlResult with a
                    // null bean, so observers of videoDetailResult must handle a null bean.
                    override fun onError(e: Throwable) {
                        if (type != 4) {
                            videoDetailResult.value = PlayUrlResult(null, type)
                        }
                    }

                    override fun onSuccess(resp: BaseInitResponse<VideoDetailBean>) {
                        // If the reply is not ok or has no result, nothing is emitted and no flag
                        // changes, so the view receives no signal at all.
                        if (resp.isOk && resp.result != null) {
                            if (type == 4) {
                                // For type 4, the play-url request is enqueued first and then the
                                // result is posted, with no vid checks.
                                fetchVideoUrl(resp.result)
                                videoDetailResult.value = PlayUrlResult(resp.result, type)
                            } else if (type == 5) {
                                videoDetailResult.value = PlayUrlResult(resp.result, type)
                            } else {
                                val bean = resp.result
                                // For other types, vid 1 with an empty check_page_url falls
                                // through to a normal result. For example, type 2 with vid 1 and
                                // an empty url ends in PlayUrlResult(bean, 2).
                                if (bean.vid == 1) {
                                    if (!TextUtils.isEmpty(bean.check_page_url)) {
                                        checkPageShown.set(true)
                                        collectionCheckEvent.value = VerifyEvent(bean.check_page_url, bean.vid, type)

                                        // The return keeps videoDetailResult from firing while the
                                        // verify page is pending.
                                        return
                                    }
                                } else if (bean.vid == 2) {
                                    blockedShown.set(true)
                                    // vid 2 sends an empty url, so observers must not open a page
                                    // for this event.
                                    collectionCheckEvent.value = VerifyEvent("", bean.vid, type)

                                    return
                                }
                                videoDetailResult.value = PlayUrlResult(bean, type)
                            }
                        }
                    }

                })
    }

    /**
     * Fetches the "reload_count" config value and stores it. For example, a result of "3" calls
     * AppConfig.setReloadCount(3) and then emits errorCodeEvent 2.
     */
    fun loadReloadCount() {
        val map = HashMap<String, Any>()
        map["conf_key"] = "reload_count"

        RetrofitUtil.getInstance().getSysConfText(map)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<String>) {
                    if (resp.isOk && resp.result != null) {
                        val result = resp.result
                        // The text result is parsed as a decimal integer before it is stored.
                        val rc = Integer.parseInt(result)
                        AppConfig.setReloadCount(rc)

                        errorCodeEvent.value = 2

                        return
                    }
                    errorCodeEvent.value = 1
                }

                override fun onError(throwable: Throwable) {
                    errorCodeEvent.value = 1
                }

            })
    }

    /**
     * Loads the p2p config. On success it stores the config and fires sysConfLoaded; on failure it
     * switches the screen to loading true with content hidden.
     */
    fun loadP2pConfig() {
        val map = HashMap<String, Any>()
        map["conf_key"] = "p2p_config"

        // retryWhen comes before the transformers, so each retry subscribes again to the raw
        // request. onError runs only when RetryHandler stops retrying.
        RetrofitUtil.getInstance().getSysConfText(map)
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<String>) {
                    if (resp.isOk && resp.result != null) {
                        AppConfig.setP2pConfig(resp.result)
                        sysConfLoaded.call()
                        return
                    }

                    contentVisible.set(false)
                    loading.set(true)
                }

                override fun onError(throwable: Throwable) {
                    contentVisible.set(false)
                    loading.set(true)
                }

            })
    }

    /**
     * On success this emits no errorCodeEvent itself; the event comes from the loadReloadCount
     * call it starts. On failure it emits 1 directly.
     */
    fun loadUdpConfig() {
        val map = HashMap<String, Any>()
        map["conf_key"] = "udp_url"

        RetrofitUtil.getInstance().getSysConfText(map)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<String>) {
                    if (resp.isOk && resp.result != null) {
                        loadReloadCount()
                        // The udp result is saved through MyApplication under the group
                        // "update_config" and the key "ck".
                        MyApplication.getInstance().saveConfig("update_config", "ck", resp.result)

                        return
                    }
                    errorCodeEvent.value = 1
                }

                override fun onError(throwable: Throwable) {
                    errorCodeEvent.value = 1
                }

            })


    }

    /**
     * Loads the brief drama detail. The reply decides whether the view gets a verify event on
     * pageCheckEvent or the detail on videoDetailEvent with the title and status filled in.
     */
    fun loadTinyVideoDetailInfo(
        vodId: Int,
        sessionId: String,
        sig: String,
        ncToken: String,
        phone: String,
        code: String,
        flag: Boolean
    ) {
        val map = HashMap<String, Any>()
        map["vod_id"] = vodId
        map["session_id"] = sessionId
        map["sig"] = sig
        map["nc_token"] = ncToken
        map["phone"] = phone
        map["code"] = code

        val type = AppConfig.getNetType()

        // Only net type 12 adds the "vi" signature. Other net types send the map without it.
        if (type == 12) {
            map["vi"] = AppConfig.getSignature()
        }

        RetrofitUtil.getInstance().getVideoDetailBrief(map)
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<VideoDetailEntity>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<VideoDetailEntity>) {
                    // Unlike the other handlers, this one checks only for a non-null result and
                    // not isOk.
                    if (resp.result != null) {
                        // Both flags are cleared before the vid checks, so even a reply that ends
                        // in a verify or blocked state hides the loading and content views.
                        loading.set(false)
                        contentVisible.set(false)
                        val result = resp.result
                        if (result != null) {
                            if (result.vid == 1) {
                                if (!TextUtils.isEmpty(result.check_page_url)) {
                                    checkPageShown.set(true)
                                    // The verify event carries type 0, which tells it apart from
                                    // collection verify events that carry the caller's type.
                                    pageCheckEvent.value = VerifyEvent(result.check_page_url, result.vid, 0)
                                    return
                                }
                            } else if (result.vid == 2) {
                                blockedShown.set(true)
                                pageCheckEvent.value = VerifyEvent("", result.vid, 0)
                                return
                            }

                            checkPageShown.set(false)
                            blockedShown.set(false)

                            vodName.set(result.vod_name)
                            // vod_isend 1 shows the total, for example vod_total 40 gives "40集全".
                            // Any other value shows progress, for example vod_serial 12 gives
                            // "更新至12集".
                            if (result.vod_isend == 1) {
                                dramaStatus.set(result.vod_total.toString() + "集全")
                            } else {
                                dramaStatus.set("更新至" + result.vod_serial.toString() + "集")
                            }

                            videoDetailEvent.value = result
                        }
                    } else {
                        contentVisible.set(false)
                        loading.set(false)
                    }
                }

                // A failure after the retries are used up shows loading true with content hidden,
                // the same state that a failed p2p config load produces.
                override fun onError(throwable: Throwable) {
                    contentVisible.set(false)
                    loading.set(true)
                }

            })
    }

    /**
     * showLoading runs before the request, and both outcomes call dismissLoading. The observer
     * keeps the context and the textView until the reply arrives.
     */
    fun sendTinyVerifyMessage(context: Context, phone: String, textView: TextView) {
        val map = HashMap<String, Any>()
        map["phone"] = phone
        showLoading()

        RetrofitUtil.getInstance().sendUserMessage(map)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                // Only failure turns the textView back on and gives it the blue color. Success
                // leaves the textView in whatever state the caller left it.
                override fun onError(e: Throwable) {
                    dismissLoading()
                    StatsLogger.showToast("验证码发送失败，请重新发送")
                    textView.isEnabled = true
                    textView.setTextColor(context.resources.getColor(R.color.common_text_blue))
                }

                override fun onSuccess(stringBaseResponse: BaseInitResponse<String>) {
                    dismissLoading()
                    StatsLogger.showToast("验证码已发送")
                }
            })
    }

    /**
     * Builds the play request from vod_url and ck through NetUtils.buildPlayUrl and enqueues it
     * with a WangyiCallback. A null bean throws NullPointerException at the !! operator.
     */
    fun fetchVideoUrl(bean: VideoDetailBean?) {
        val videoUrl = bean!!.vod_url
        val request = NetUtils.buildPlayUrl(videoUrl, bean.ck)
        HttpClient.enqueue(request, WangyiCallback())
    }
}
