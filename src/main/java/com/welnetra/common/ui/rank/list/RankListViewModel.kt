/*
 * Loads a paged video ranking list for one topic and exposes it to a data-bound RecyclerView
 * through observable state flags and one-shot events. restoreFromCache shows the cached first page
 * or requests page one, and loadPaiHangData fetches a page with retry. Its success and error paths
 * flip the loading, empty and error flags and append RankItemViewModel rows. The shared page
 * counter is advanced only on success, so both paths read it to tell a first-page result from a
 * later one. setTopicId should run before restoreFromCache, because the cache key and query both
 * use topicId.
 */
package com.welnetra.common.ui.rank.list

import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.rank.RankItemViewModel
import app.core.lib.util.NetUtils
import app.core.lib.binding.BindingCommand
import app.core.lib.network.NetworkUtil
import app.core.lib.stats.StatsLogger
import me.tatarka.bindingcollectionadapter2.ItemBinding
import app.core.lib.cache.CacheUtil

import android.app.Application

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.rank.RankDetailEntry
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.netData.RetrofitUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.IOException

class RankListViewModel(app: Application) : BaseFootViewModel(app) {

    // 榜单 topic_id
    private var topicId: Int = 1
    // 当前加载页号
    private var page: Int = 1
    // 每页数量
    private var pageSize: Int = 20
    // 加载中状态
    val loading = ObservableField(true)
    // 空页面状态
    val showEmpty = ObservableField(false)
    // 错误页面状态
    val errorVisible = ObservableField(false)
    // 刷新完成 event
    val finishRefresh = SingleLiveEvent<Void>()
    // 清空列表 event
    val clearList = SingleLiveEvent<Void>()
    // 无更多数据 event
    val loadMoreEnd = SingleLiveEvent<Void>()
    // 加载完成 event
    val loadFinished = SingleLiveEvent<Void>()
    // 视频 event
    val videoEvent = SingleLiveEvent<VideoDetailEntity>()

    //本地数据显示
    private var videoList: List<VideoDetailEntity> = arrayListOf()
    // RankItemViewModel 列表
    val items = ObservableArrayList<RankItemViewModel>()
    // 绑定到 RecyclerView
    val itemBinding: ItemBinding<RankItemViewModel> = ItemBinding.of<RankItemViewModel>(BR.viewModel, R.layout.item_rank_list)

    /**
     * 追加视频列表项并设置排名
     */
    fun appendItems(videoList: List<VideoDetailEntity>, showAll: Boolean) {
        val count = videoList.size
        for (i in 0 until count) {
            // Each row gets page - 1 as its page index. A first page that loads successfully bumps
            // page to 2 before appending, and the cache path also sets page to 2 first, so both
            // give index 1.
            items.add(
                RankItemViewModel(
                    this,
                    videoList[i],
                    page - 1,
                    i,
                    videoList.size
                )
            )
        }
    }

    /**
     * 初始化，尝试从本地数据获取
     */
    fun restoreFromCache() {
        // The key is built from topicId and matches the key written after a successful first page,
        // so each topic keeps its own cached list.
        videoList = CacheUtil.readData("CACHE_RANK_MODEL_LIST_PH_${topicId}", VideoDetailEntity::class.java)
        if (videoList.isNotEmpty()) {
            // With usable cache and a network, fresh data is requested and the cached list stays
            // in videoList as the fallback for onError. Otherwise the cache is shown directly.
            if (CacheUtil.isCacheValid() && NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
                loadPaiHangData(refresh = true, initRequest = true)
            } else {
                // Set before appending so rows get page index 1, and so a later non-refresh load
                // asks for page 2.
                page = 2
                loading.set(false) // 取消掉loading，直接展示数据
                appendItems(videoList, true)
            }
        } else {
            loadPaiHangData(refresh = true, initRequest = true)
        }
    }

    /**
     * 请求数据
     */
    fun loadPaiHangData(refresh: Boolean, initRequest: Boolean) {
        if (refresh) {
            // A refresh always queries the first page. A load-more keeps the page left by the last
            // success.
            page = 1
        }
        val query = hashMapOf<String, Any>(
            "pn" to page,
            "topic_id" to topicId
        )

        // Failures pass through RetryHandler first, so onError runs only once retrying gives up.
        RetrofitUtil.getInstance()
            .getRankDetail(query)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .retryWhen(RetryHandler())
            .subscribe(object : SingleObserver<BaseInitResponse<RankDetailEntry>> {
                override fun onSubscribe(d: Disposable) {
                    // Hands the subscription to addDisposable in the base view model.
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<RankDetailEntry>) {
                    if (resp.isOk()) {
                        if (refresh) {
                            // The old rows are cleared only after a refresh succeeds, so a failed
                            // refresh does not remove them here.
                            items.clear()
                            clearList.call()
                        }
                        // Incremented before the checks below, so page == 2 means the first page
                        // just arrived, for example refresh sets 1 and success makes it 2.
                        page++
                        if (resp.getResult() != null) {
                            if (resp.getResult()?.getVod_list().isNullOrEmpty()) {
                                // 首页无数据
                                if (page == 2) {
                                    showEmpty.set(true)
                                    loading.set(false)
                                    errorVisible.set(false)
                                }
                                // 无更多数据
                                if (page >= 2) {
                                    // page is at least 2 after the increment, so every empty
                                    // result signals the end of the list.
                                    loadMoreEnd.call()
                                }
                            } else {
                                loading.set(false)
                                errorVisible.set(false)
                                showEmpty.set(false)
                                resp.getResult()?.getVod_list()?.let { appendItems(it, refresh) }
                                // Only the first page is cached, overwriting the previous copy for
                                // this topic.
                                if (page == 2) {
                                    // 缓存列表
                                    CacheUtil.writeData("CACHE_RANK_MODEL_LIST_PH_$topicId", resp.getResult()?.getVod_list())
                                }
                            }
                            loadFinished.call()
                        } else {
                            // An ok response with a null result shows the error page instead of
                            // the empty page.
                            loading.set(false)
                            errorVisible.set(true)
                            showEmpty.set(false)
                        }
                    } else {
                        // Routes a non-ok response through the same fallback as a network failure.
                        onError(IOException(resp.getMessage()))
                    }
                }

                override fun onError(e: Throwable) {
                    // page is still 1 only if no request has succeeded since the last refresh. A
                    // failed load-more leaves page above 1 and only sends loadFinished.
                    if (page == 1) {
                        clearList.call()
                    }
                    loadFinished.call()
                    // The error page is shown only on the initial request and when there is no
                    // cached list to fall back on; with one, the initial request shows the cache.
                    if (page == 1 && videoList.isEmpty()) {
                        if (initRequest) {
                            loading.set(false)
                            errorVisible.set(true)
                            showEmpty.set(false)
                        }
                    } else if (page == 1 && initRequest) {
                        // Falls back to the cached list and moves to page 2 so later load-more
                        // calls continue after it.
                        page = 2
                        loading.set(false)
                        appendItems(videoList, true)
                    }
                }
            })

    }

    /**
     * 网络不可用重试
     */
    val retryAction = BindingCommand<Any> {
        reloadIfConnected()
    }

    /** 重试请求 */
    private fun reloadIfConnected() {
        // Checked before the fast-click guard, so a tap without network only shows the toast.
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            StatsLogger.showToast("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc")
            return
        }

        // Skipped on a second tap within 500 ms, so repeated taps do not start parallel loads.
        if (!NetUtils.isFastClick()) {
            // Hides the error page and shows loading before the request starts.
            errorVisible.set(false)
            loading.set(true)
            loadPaiHangData(refresh = true, initRequest = true)
        }
    }

    /** 设置榜单 topic_id */
    fun setTopicId(topicId: Int) {
        this.topicId = topicId
    }
}
