/*
 * Pages through keyword search results from the video detail list request and wraps each returned
 * entity in a list item chosen by its type_pid. It also exposes observable flags and one-shot
 * events that the screen binds to. loadSearchResult builds the query from the keyword, type and
 * page, then hands ok responses to appendItems, while failures and non-ok responses go to onError.
 * itemBinding picks a row layout from the type string that appendItems gave each item. pageNum is
 * shared state: refresh resets it, and only an ok response advances it.
 */
package com.welnetra.common.ui.discover.neirong

import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.support.discover.ComicItem
import app.core.support.discover.MovieItem
import app.core.support.discover.TvItem
import app.core.support.discover.VarietyItem
import app.core.lib.base.BaseItem
import a.c.nn.log.AdLogger
import app.core.lib.binding.BindingCommand
import app.core.lib.stats.StatsLogger
import app.core.lib.util.NetUtils
import app.core.lib.config.AppConfig
import me.tatarka.bindingcollectionadapter2.ItemBinding

import android.app.Application

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.netData.RetrofitUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.util.HashMap

/**
 * <p>类说明： 发现页搜索结果 viewModel
 */
class MyDiscoverResultViewModel : BaseFootViewModel {
    /**
     * Starts at 1 and becomes 2 after the first ok response; later checks use the value 2 to
     * recognise that only one page has loaded.
     */
    private var pageNum: Int = 1 // 视频页码

    val showEmpty = ObservableBoolean(false)  // 显示查看空
    val netErrorVisible = ObservableBoolean(false)  //显示网络异常
    val loading = ObservableBoolean(true)  // 是否正在加载中
    val noMoreData = ObservableBoolean(false)  // 无更多数据

    /**
     * 刷新
     */
    val refreshEvent = SingleLiveEvent<Void>()
    /**
     * 空页面
     */
    val emptyEvent = SingleLiveEvent<Void>()
    /**
     * 加载完成，RecyclerView停止动画
     */
    val loadedEvent = SingleLiveEvent<Void>()
    /**
     * 首次加载或刷新时，网络请求失败或重试按钮点击
     */
    val retryEvent = SingleLiveEvent<Void>()
    /**
     * 首次加载失败的网络异常点击
     */
    val networkErrorEvent = SingleLiveEvent<Void>()
    /**
     * 打开详情
     */
    val detailClickEvent = SingleLiveEvent<VideoDetailEntity>()

    val items = ObservableArrayList<BaseItem<*>>()

    /**
     * The strings matched here must equal those passed to the item constructors in appendItems; an
     * item with any other type gets no layout set.
     */
    val itemBinding = ItemBinding.of<BaseItem<*>> { itemBinding, _, item ->
        // 5 为条目布局中绑定变量的 id
        when (item?.getType().toString()) {
            "TYPE_SEARCH_VIDEO_MOVIE" -> itemBinding.set(BR.viewModel, R.layout.item_my_discover_result_move)
            "TYPE_SEARCH_VIDEO_TV" -> itemBinding.set(BR.viewModel, R.layout.item_my_discover_result_tv)
            "TYPE_SEARCH_VIDEO_VARIETY" -> itemBinding.set(BR.viewModel, R.layout.item_my_discover_result_variety)
            "TYPE_SEARCH_VIDEO_COMIC" -> itemBinding.set(BR.viewModel, R.layout.item_my_discover_result_comic)
        }
    }


    constructor(application: Application) : super(application)


    /**
     * 开始下拉刷新
     */
    val refreshCommand = BindingCommand<Any>({
        // Only clears the no-more-data flag; this command does not start a request itself.
        noMoreData.set(false)
    })

    /**
     * 网络异常时点击重新加载
     */
    val netErrorClickCommand = BindingCommand<Any>({
        // Offline shows a toast and changes nothing else; a fast repeat click is ignored;
        // otherwise the error view is hidden, loading is shown and networkErrorEvent asks the
        // screen to reload.
        if (!NetUtils.isNetworkConnected(getApplication<Application>())) {
            StatsLogger.showToast("网络不可用，请检查网络")
        } else if (!NetUtils.isFastClick()) {
            netErrorVisible.set(false)
            loading.set(true)
            networkErrorEvent.call()
        }
    })
    val retryCommand = BindingCommand<Any>({
        refreshEvent.call()
    })

    /**
     * Maps type_pid to items: 1 is movie, 2 or 31 is TV, 3 is variety and 4 is comic; any other
     * value adds no item.
     */
    fun appendItems(list: List<VideoDetailEntity>, keyWord: String) {
        showEmpty.set(false)
        for (i in 0 until list.size) {
            when {
                list[i].type_pid == 1 -> items.add(MovieItem(this, list[i], "TYPE_SEARCH_VIDEO_MOVIE", keyWord))
                list[i].type_pid == 2 || list[i].type_pid == 31 -> items.add(
                    TvItem(
                        this,
                        list[i],
                        "TYPE_SEARCH_VIDEO_TV",
                        keyWord
                    )
                )
                list[i].type_pid == 3 -> items.add(VarietyItem(this, list[i], "TYPE_SEARCH_VIDEO_VARIETY", keyWord))
                list[i].type_pid == 4 -> items.add(ComicItem(this, list[i], "TYPE_SEARCH_VIDEO_COMIC", keyWord))
            }
        }
        //条目不足一屏时，不再上拉加载更多
        if (items.size <= 4 && list.size < 20) {
            // Both conditions must hold. For example, 3 items in total from a page of 3 sets the
            // flag, while a page of 20 never does.
            noMoreData.set(true)
        }
    }


    /**
     * 按关键词分页获取搜索结果
     * [pageNum]
     */
    fun loadSearchResult(isRefresh: Boolean, typePid: Int, keyWord: String) {
        // Runs before the request, so a second page request marks noMoreData as set if it was not
        // already.
        if (pageNum == 2 && !noMoreData.get()) {
            noMoreData.set(true)
        }
        if (isRefresh) {
            pageNum = 1
        }
        // kw and pn are always sent; type_pid is sent only when nonzero, and sr only when
        // AppConfig.getNetType() returns 15.
        val map = HashMap<String, Any>()
        map["kw"] = keyWord
        if (typePid != 0) {
            map["type_pid"] = typePid
        }
        map["pn"] = pageNum
        if (AppConfig.getNetType() == 15) {
            map["sr"] = AppConfig.getSignature()
        }
        // retryWhen passes each error to RetryHandler, which decides whether to resubscribe before
        // an error reaches onError.
        RetrofitUtil.getInstance().getVideoDetailList(map)
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<List<VideoDetailEntity>>> {
                override fun onSubscribe(d: Disposable) {
                    // Registers the subscription with the base view model so it can be disposed
                    // with it.
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<List<VideoDetailEntity>>) {
                    if (resp.isOk) {
                        if (isRefresh) {
                            // Clearing happens only after an ok response, so a failed refresh
                            // keeps the old items on screen.
                            items.clear()
                            emptyEvent.call()
                        }
                        // Incremented before the empty check. After a refresh, pageNum goes from 1
                        // to 2, so an empty result with pageNum == 2 means the first page was
                        // empty and the empty view is shown.
                        pageNum++
                        netErrorVisible.set(false)
                        loading.set(false)
                        if (!resp.result.isNullOrEmpty()) {
                            appendItems(resp.result, keyWord)
                        } else {
                            loadedEvent.call()  //RecyclerView的加载动画
                            if (pageNum == 2) {
                                showEmpty.set(true)  //显示空数据缺省图（在fragment中实现）
                            } else {
                                showEmpty.set(false)
                            }
                        }
                        // This fires on every ok response and on errors; a non-ok response counts
                        // as an error.
                        retryEvent.call()
                    } else {
                        // Sends the server message through the same path as a request failure, so
                        // retryEvent still fires once.
                        onError(IOException(resp.message))
                    }
                }

                override fun onError(e: Throwable) {
                    AdLogger.log("wangyi", "失败数据为：$e")
                    retryEvent.call()
                    // The toast is shown only when offline after at least one ok page; when
                    // online, or before any page has loaded, the network error view is shown
                    // instead.
                    if (!NetUtils.isNetworkConnected(MyApplication.getInstance()) && pageNum > 1) {
                        StatsLogger.showToast("网络不可用，请检查网络")
                    }else{
                        showEmpty.set(false)
                        netErrorVisible.set(true)
                        loading.set(false)
                    }
                }
            })

    }


}
