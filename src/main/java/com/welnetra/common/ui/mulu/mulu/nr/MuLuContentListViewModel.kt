/*
 * Loads a paged list of mixed content modules for one channel and turns each entry into an item
 * view model whose type string picks its layout. loadFromCache shows the cached first page, if
 * there is one, and then refreshes from the network after 500 ms; otherwise it loads page 1
 * directly. loadContentData appends each page, replaces items on refresh, caches the first page
 * and signals the UI through single-shot events. pageNumber is the shared paging state, so set
 * channelId before loading, because it keys both the request and the cache.
 */
package com.welnetra.common.ui.mulu.mulu.nr

import app.common.base.items.ChangeBatchItemViewModel
import app.common.base.items.NewVideoItemViewModel
import app.common.base.items.NoTitleVideoItemViewModel
import app.common.base.items.HotVideoItemViewModel
import app.core.lib.home.HomeVideoSlide
import app.core.lib.base.BaseItem
import app.core.lib.binding.BindingCommand
import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.util.NetUtils
import app.core.lib.config.AppConfig
import app.core.lib.stats.StatsLogger
import me.tatarka.bindingcollectionadapter2.ItemBinding
import app.core.lib.cache.CacheUtil

import android.app.Application
import android.os.Handler

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.data.entry.mulu.SouYeMultipleEntry
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.netData.RetrofitUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.IOException

class MuLuContentListViewModel(application: Application) : BaseFootViewModel(application) {

    /**
     * 页面是否为空数据
     */
    val empty = ObservableField<Boolean>(false)

    /**
     * 是否显示加载中
     */
    val loading = ObservableField<Boolean>(true)

    /**
     * Fired after a successful refresh clears items, and on error while pageNumber is still 1.
     */
    val refreshEvent = SingleLiveEvent<Void?>()

    /**
     * Fired whenever an ok response has no entries.
     */
    val noMoreEvent = SingleLiveEvent<Void?>()

    /**
     * Fired at the end of every ok response and every error.
     */
    val finishLoadEvent = SingleLiveEvent<Void?>()

    val videoDetailEvent = SingleLiveEvent<VideoDetailEntity>()

    /**
     * 数据集合
     */
    private var entryList: List<SouYeMultipleEntry> = ArrayList()

    /**
     * Bound list shown by the UI; it is only appended to or cleared here.
     */
    val items = ObservableArrayList<BaseItem<*>>()

    var channelId = 0
    /**
     * Next page to request; after an ok response for page 1 it becomes 2, so checks against 2 mean
     * "the first page was just loaded".
     */
    private var pageNumber = 1

    /**
     * 根据类型设置 item 的布局
     */
    val itemBinding = ItemBinding.of<BaseItem<*>> { itemBinding, position, item ->
        when (item?.getType().toString()) {
            "TYPE_HOME_VIDEO_NO_TITLE" -> itemBinding.set(BR.viewModel, R.layout.item_mu_lu_content_no_title)
            "TYPE_HOME_VIDEO_SLIDE" -> itemBinding.set(BR.viewModel, R.layout.item_mu_lu_content_slide)
            "TYPE_HOME_VIDEO_HOT" -> itemBinding.set(BR.viewModel, R.layout.item_mu_lu_content_hot)
            "TYPE_HOME_VIDEO_NEW" -> itemBinding.set(BR.viewModel, R.layout.item_mu_lu_content_new)
        }
    }

    /**
     * 检查网络状态并刷新数据
     */
    val refreshCommand: BindingCommand<*> = BindingCommand<Any?> {
        // When offline, only a toast is shown; isFastClick drops rapid repeat clicks.
        if (!NetUtils.isNetworkConnected(getApplication<Application>())) {
            StatsLogger.showToast("网络不可用，请检查网络")
        } else if (!NetUtils.isFastClick()) {
            empty.set(false)
            //显示loadingFooter
            loading.set(true)
            // Clearing first leaves just the loading footer visible; clearCache true keeps cached
            // data on failure.
            items.clear()
            loadContentData(true, true)
        }
    }

    /**
     * 加载item下的多item更换 一批数据
     */
    fun getContentChangeBatch(
        viewModel: NewVideoItemViewModel,
        topicId: Int,
        observableChangeList: ObservableList<ChangeBatchItemViewModel>,
        videosId: String,
        position: Int
    ) {
        // Asks the topic for 6 videos, excluding the ids already in videosId.
        val map = HashMap<String, Any>()
        map["topic_id"] = topicId
        map["psize"] = 6
        map["not_vod_ids"] = videosId
        // The disposable is not tracked; on error or a non-ok or empty response the nested list is
        // left as it was.
        RetrofitUtil.getInstance().changeTopic(map)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<List<VideoDetailEntity>>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {}

                override fun onSuccess(resp: BaseInitResponse<List<VideoDetailEntity>>) {
                    if (resp.isOk) {
                        if (!resp.result.isNullOrEmpty()) {
                            observableChangeList.clear()

                            // Appends each returned id to viewModel.videoIds with a comma after
                            // all but the last, so exclusions build up across batches; for
                            // example, starting from an empty string, ids 5 and 9 give "5,9".
                            for (i in resp.result!!.indices) {
                                if (i == resp.result!!.size - 1) {
                                    val idList = viewModel.videoIds.toString() + resp.result?.get(i)?.id
                                    viewModel.videoIds = idList
                                } else {
                                    val idList =
                                        viewModel.videoIds.toString() + resp.result?.get(i)?.id + ","
                                    viewModel.videoIds = idList
                                }
                                // Each batch item keeps this view model and the position of its
                                // parent row.
                                observableChangeList.add(
                                    ChangeBatchItemViewModel(
                                        this@MuLuContentListViewModel,
                                        resp.result?.get(i)!!,
                                        position
                                    )
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * 把服务端下发的数据,添加到数据源
     *
     * @param entry 原始数据
     * @param isFromCache 是否来自缓存数据
     */
    fun addEntriesToItems(entry: List<SouYeMultipleEntry>, isFromCache: Boolean) {
        // Building a temporary list and adding it once gives the bound list a single change
        // notification.
        val tmpItems = ArrayList<BaseItem<*>>()
        for (i in entry.indices) {
            // Type 1 with a non-empty block_list becomes a slide, type 7 maps to no-title
            // (is_title 0) or new (is_title 1), and type 6 becomes hot; any other entry, including
            // type 1 with an empty block_list, is dropped. These type strings must match those in
            // itemBinding.
            if (entry[i].type == 1
                && !entry[i].block_list.isNullOrEmpty()
            ) {
                tmpItems.add(
                    HomeVideoSlide(
                        this@MuLuContentListViewModel,
                        entry[i].block_list,
                        entry[i].module_id,
                        isFromCache,
                        "TYPE_HOME_VIDEO_SLIDE"
                    )
                )
            } else if (entry[i].type == 7
                && entry[i].is_title == 0
            ) {
                tmpItems.add(
                    NoTitleVideoItemViewModel(
                        this@MuLuContentListViewModel,
                        entry[i],
                        "TYPE_HOME_VIDEO_NO_TITLE"

                    )
                )
            } else if (entry[i].type == 6) {
                tmpItems.add(
                    HotVideoItemViewModel(
                        this@MuLuContentListViewModel,
                        entry[i],
                        "TYPE_HOME_VIDEO_HOT"

                    )
                )
            } else if (entry[i].type == 7
                && entry[i].is_title == 1
            ) {
                tmpItems.add(
                    NewVideoItemViewModel(
                        this@MuLuContentListViewModel,
                        entry[i],
                        "TYPE_HOME_VIDEO_NEW"
                    )
                )
            }
        }
        // Appends rather than replaces; refresh callers clear items beforehand.
        items.addAll(tmpItems)
    }

    /**
     * 首次加载,先读取缓存数据
     */
    fun loadFromCache(handler: Handler?) {
        // Per-channel key, the same one loadContentData writes after loading page 1.
        entryList = CacheUtil.readData(
            "CACHE_HOME_MODEL_LIST_SY_" + channelId,
            SouYeMultipleEntry::class.java
        )
        if (entryList != null && entryList.size > 0) {
            // Cached entries stand in for page 1, so the next load-more asks for page 2.
            pageNumber = 2
            loading.set(false)
            addEntriesToItems(entryList, true)
            //延迟500ms后再请求网络数据刷新页面
            handler?.postDelayed(
                Runnable { reloadDelayed(handler) },
                500L
            )
        } else {
            // Without a cache there is nothing to keep, so clearCache is false.
            loadContentData(true, false)
        }
    }

    /**
     * Refreshes over the cached page; removeCallbacksAndMessages(null) then drops everything else
     * still pending on this handler.
     */
    private fun reloadDelayed(handler: Handler) {
        loadContentData(true, true)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 加载页面数据
     *
     * @param isRefresh 是否是刷新(从第一页重新加载)
     * @param clearCache 请求失败时,是否保留已显示的缓存数据
     */
    fun loadContentData(isRefresh: Boolean, clearCache: Boolean) {
        // A refresh always restarts from page 1.
        if (isRefresh) {
            pageNumber = 1
        }

        val map = HashMap<String, Any>()
        map["channel_id"] = channelId
        map["pn"] = pageNumber

        // Network type 8 adds a signature parameter.
        if (AppConfig.getNetType() == 8) {
            map["cgi"] = AppConfig.getSignature()
        }
        // RetryHandler retries the request before a failure reaches onError.
        RetrofitUtil.getInstance().getSouYeMultiples(map)
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<List<SouYeMultipleEntry>>> {
                override fun onSubscribe(d: Disposable) {
                    // Registered with the base view model through addDisposable.
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<List<SouYeMultipleEntry>>) {
                    if (resp.isOk) {
                        // Old items, such as the cached page, are replaced only once new data has
                        // arrived.
                        if (isRefresh) {
                            items.clear()
                            refreshEvent.call()
                        }
                        loading.set(false)
                        empty.set(false)
                        // Incremented before the checks, so a value of 2 means this response was
                        // page 1.
                        pageNumber++
                        if (resp.result.isNullOrEmpty()) {
                            // An empty first page shows the empty state; pageNumber is at least 2
                            // after the increment, so noMoreEvent fires on every empty response.
                            if (pageNumber == 2) {
                                empty.set(true)
                                loading.set(false)
                            }
                            if (pageNumber >= 2) {
                                noMoreEvent.call()
                            }
                        } else {
                            addEntriesToItems(resp.result!!, false)
                            // Only the first page is cached.
                            if (pageNumber == 2) {
                                CacheUtil.writeData(
                                    "CACHE_HOME_MODEL_LIST_SY_" + channelId,
                                    resp.result
                                )
                            }
                        }
                        finishLoadEvent.call()
                    } else {
                        // A non-ok response goes through the same path as a failure, carrying the
                        // server message.
                        onError(IOException(resp.message))
                    }
                }

                override fun onError(e: Throwable) {
                    // pageNumber 1 here means the first page never loaded.
                    if (pageNumber == 1) {
                        refreshEvent.call()
                    }
                    // When a refresh over cached data fails with clearCache true, pageNumber moves
                    // to 2, so the displayed cache counts as page 1 and load-more asks for page 2.
                    // entryList is filled only by loadFromCache.
                    if (pageNumber == 1
                        && entryList.size > 0
                        && clearCache
                    ) {
                        pageNumber++
                    }
                    finishLoadEvent.call()
                    // The empty state appears only when nothing is cached and nothing is
                    // displayed.
                    if (pageNumber == 1
                        && entryList.size == 0
                        && items.size == 0
                    ) {
                        loading.set(false)
                        empty.set(true)
                    }
                }
            })
    }
}
