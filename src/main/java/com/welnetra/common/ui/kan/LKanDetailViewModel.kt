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
import cn.www.jiguang.R
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.kan.viewmodel.GetLKanCollectionInfoExceptionTransformers
import com.welnetra.common.ui.kan.viewmodel.GetLKanCollectionInfoToSimpleSingle
import io.reactivex.SingleObserver
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * The video detail screen's state and requests: the video's detail and episodes, an episode's
 * play info, and the checks the server may ask for first.
 */
class LKanDetailViewModel(application: Application) : BaseFootViewModel(application) {
    val vodName = ObservableField("")
    val vodInfo = ObservableField("")

    val episodeItems = ObservableArrayList<VideoItem>()
    val episodeBinding: ItemBinding<VideoItem> = ItemBinding.of(5, R.layout.item_lkan_episode)

    val detailEvent = SingleLiveEvent<VideoDetailEntity>()
    val episodeEvent = SingleLiveEvent<Int>()
    val playInfoEvent = SingleLiveEvent<VideoDetailBean>()
    val verifyEvent = SingleLiveEvent<VerifyEvent>()

    fun chooseEpisode(position: Int) {
        episodeEvent.value = position
    }

    /** Marks the episode at position as the one playing. */
    fun markPlaying(position: Int) {
        for (item in episodeItems) item.playing.set(item.position == position)
    }

    /**
     * The video's detail. vid 1 with a check page or vid 2 ask for the slide / phone check
     * (verifyEvent, code 0); otherwise title, info and episode rows are filled and detailEvent posted.
     */
    fun loadLKanDetailInfo(vodId: Int, sessionId: String, sig: String, ncToken: String, phone: String, code: String) {
        val map = HashMap<String, Any>()
        map["vod_id"] = vodId
        map["session_id"] = sessionId
        map["sig"] = sig
        map["nc_token"] = ncToken
        map["phone"] = phone
        map["code"] = code
        showLoading()
        RetrofitUtil.getInstance().getVideoDetailBrief(map)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<VideoDetailEntity>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<VideoDetailEntity>) {
                    dismissLoading()
                    val result = resp.result
                    if (!resp.isOk || result == null) {
                        StatsLogger.showToast(resp.message ?: "加载失败")
                        return
                    }
                    if ((result.vid == 1 && !result.check_page_url.isNullOrEmpty()) || result.vid == 2) {
                        verifyEvent.value = VerifyEvent(result.check_page_url, result.vid, 0)
                        return
                    }
                    vodName.set(result.vod_name)
                    vodInfo.set(listOf(result.year, result.area, result.vod_douban_score)
                        .filter { !it.isNullOrEmpty() }.joinToString(" · "))
                    episodeItems.clear()
                    result.vod_collection?.forEachIndexed { i, bean ->
                        episodeItems.add(if (result.type_pid == 3) VarietyItem(this@LKanDetailViewModel, bean, i)
                                         else VideoItem(this@LKanDetailViewModel, bean, i))
                    }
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
        map["vod_token"] = vodToken ?: ""
        map["cur_time"] = curTime ?: ""
        map["vod_id"] = vodId
        map["collection_id"] = collectionId
        map["session_id"] = sessionId
        map["sig"] = sig
        map["nc_token"] = ncToken
        map["phone"] = phone
        map["code"] = code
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
}
