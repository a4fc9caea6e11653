package com.welnetra.common.ui.mulu.mulu.tj

import a.c.nn.mulu.recommend.MuLuRecommBlockItemViewModel
import a.c.nn.mulu.recommend.MuLuRecommBlockVideoItemViewModel
import a.c.nn.mulu.recommend.MuLuRecommMultipleItemViewModel
import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableList
import app.core.lib.base.BaseItem
import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse
import com.welnetra.common.data.entry.mulu.SouYeMultipleEntry
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.netData.RetrofitUtil
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * The recommend channel of the home tab: its modules (POST /api/channel/get_info) page by page as
 * rows - a banner module (type 1) as a banner with a row of videos, any other as a titled block
 * with "more" and "change batch".
 */
class MuLuRecommListViewModel(application: Application) : BaseFootViewModel(application) {
    var resourceType = 0
    val isLoading = ObservableBoolean(true)
    val isEmpty = ObservableBoolean(false)
    /** The page the next load-more asks for. */
    var currentPage = 1

    val noMoreDataEvent = SingleLiveEvent<Void>()
    val finishRefreshEvent = SingleLiveEvent<Void>()
    val finishLoadMoreEvent = SingleLiveEvent<Void>()
    /** Fires when a first page ended empty or failed, for the state view. */
    val detailEvent = SingleLiveEvent<Void>()
    /** The video a row's tap opens. */
    val collectEvent = SingleLiveEvent<VideoDetailEntity>()

    val items = ObservableArrayList<BaseItem<MuLuRecommListViewModel>>()
    val itemBinding: ItemBinding<BaseItem<MuLuRecommListViewModel>> = ItemBinding.of { binding, _, item ->
        binding.set(BR.viewModel, if (item.getType() == TYPE_MULTIPLE) R.layout.item_mu_lu_recomm_multiple else R.layout.item_mu_lu_recomm_block)
    }

    fun videoEvent(): SingleLiveEvent<VideoDetailEntity> = collectEvent

    /** The list is on screen: its first page loads. */
    fun notifyRecommend() {
        fetchData(true, false)
    }

    /** Loads the first page; with keepShown the rows shown stay until the answer replaces them. */
    fun fetchData(isRefresh: Boolean, keepShown: Boolean) {
        if (isRefresh) currentPage = 1
        if (isRefresh && !keepShown && items.isEmpty()) isLoading.set(true)
        load(isRefresh)
    }

    fun fetchMore(isRefresh: Boolean) {
        load(isRefresh)
    }

    private fun load(isRefresh: Boolean) {
        val page = if (isRefresh) 1 else currentPage
        val map = HashMap<String, Any>()
        map["channel_id"] = resourceType
        map["pn"] = page
        RetrofitUtil.getInstance().getSouYeMultiples(map)
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<List<SouYeMultipleEntry>>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<List<SouYeMultipleEntry>>) {
                    isLoading.set(false)
                    if (page == 1) finishRefreshEvent.call() else finishLoadMoreEvent.call()
                    if (!resp.isOk) {
                        if (page == 1 && items.isEmpty()) failed()
                        return
                    }
                    val result = resp.result
                    if (page == 1) items.clear()
                    if (result.isNullOrEmpty()) {
                        if (page == 1) failed() else noMoreDataEvent.call()
                        return
                    }
                    isEmpty.set(false)
                    currentPage = page + 1
                    items.addAll(result.map { rowOf(it) })
                }

                override fun onError(e: Throwable) {
                    isLoading.set(false)
                    if (page == 1) {
                        finishRefreshEvent.call()
                        if (items.isEmpty()) failed()
                    } else {
                        finishLoadMoreEvent.call()
                    }
                }
            })
    }

    private fun failed() {
        isEmpty.set(true)
        detailEvent.call()
    }

    private fun rowOf(entry: SouYeMultipleEntry): BaseItem<MuLuRecommListViewModel> =
        if (entry.type == 1) MuLuRecommMultipleItemViewModel(this, entry, TYPE_MULTIPLE)
        else MuLuRecommBlockItemViewModel(this, entry, TYPE_BLOCK)

    /**
     * "Change batch" of a block row: up to 6 other videos of the topic, leaving out the ids shown
     * so far (shownIds, comma separated); they replace the row's videos and join the shown ids.
     */
    fun loadMoreVideos(row: MuLuRecommBlockItemViewModel, topicId: Int,
                       list: ObservableList<MuLuRecommBlockVideoItemViewModel>, shownIds: String, moduleId: Int) {
        val map = HashMap<String, Any>()
        map["topic_id"] = topicId
        map["psize"] = 6
        map["not_vod_ids"] = shownIds
        RetrofitUtil.getInstance().changeTopic(map)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<List<VideoDetailEntity>>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<List<VideoDetailEntity>>) {
                    val result = resp.result
                    if (!resp.isOk || result.isNullOrEmpty()) return
                    list.clear()
                    result.forEach { list.add(MuLuRecommBlockVideoItemViewModel(this@MuLuRecommListViewModel, it, moduleId)) }
                    val ids = result.joinToString(",") { it.id.toString() }
                    row.paramKey = if (shownIds.isEmpty()) ids else "$shownIds,$ids"
                }

                override fun onError(e: Throwable) {}
            })
    }

    companion object {
        const val TYPE_MULTIPLE = "TYPE_RECOMM_MULTIPLE"
        const val TYPE_BLOCK = "TYPE_RECOMM_BLOCK"
    }
}
