/*
 * Loads the rank category list, serving a cached copy when it is fresh and non-empty and otherwise
 * fetching it from the network. loadRankList picks the source; loadPaiHangTypeList runs the
 * request, drives the loading and error observables, and on success stores the list under the same
 * cache key that loadRankList reads before emitting it through rankListEvent. retryCommand lets
 * the UI re-run the request only while the device is online. Request subscriptions are handed to
 * addDisposable so the base view model owns them.
 */
package com.welnetra.common.ui.rank

import android.app.Application

import androidx.databinding.ObservableField

import app.core.lib.binding.BindingCommand
import app.core.lib.cache.CacheUtil
import app.core.lib.stats.StatsLogger
import app.core.lib.network.NetworkUtil
import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.config.AppConfig
import app.core.lib.util.NetUtils

import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.rank.RankListEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.IOException

class RankViewModel(application: Application) : BaseFootViewModel(application) {
    //排行分类列表加载结果事件
    val rankListEvent = SingleLiveEvent<List<RankListEntry?>?>()
    //网络请求状态
    val loading = ObservableField(false)
    val error = ObservableField(false)

    //排行列表
    private var rankList: List<RankListEntry?>? = ArrayList()
    fun loadRankList() {
        // An expired cache skips reading stored data and goes straight to the network.
        if (CacheUtil.isCacheExpired(AppConfig.getCacheTag())) {
            loading.set(true)
            loadPaiHangTypeList()
        } else {
            // Reads from the same key that onSuccess writes to, so this is the last successful
            // network result.
            val list = CacheUtil.readData("CACHE_RANK_TITLE_LIST_PH", RankListEntry::class.java)
            rankList = list
            //无网络
            if (!NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                // When offline, a non-empty cached list is shown; with nothing cached the request
                // is tried anyway.
                if (rankList!!.size > 0) {
                    // The cache flag is false when the list comes from the cache and true after a
                    // network result has been stored.
                    CacheUtil.setCacheFlag(false)
                    rankListEvent.value = rankList
                } else {
                    loading.set(true)
                    loadPaiHangTypeList()
                }
            } else {
                if (CacheUtil.isCacheExpired(AppConfig.getCacheTag())) {
                    loading.set(true)
                    loadPaiHangTypeList()
                } else {
                    if (rankList!!.size > 0) {
                        CacheUtil.setCacheFlag(false)
                        rankListEvent.value = rankList
                    } else {
                        loading.set(true)
                        loadPaiHangTypeList()
                    }
                }
            }
        }
    }

    fun loadPaiHangTypeList() {
        val param: MutableMap<String, Any> = HashMap()
        // Every request asks for the fixed type_id of 1.
        param["type_id"] = 1
        RetrofitUtil.getInstance().getRankList(param)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .retryWhen(RetryHandler())
            .subscribe(object : SingleObserver<BaseInitResponse<List<RankListEntry>>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<List<RankListEntry>>) {
                    if (resp.isOk) {
                        // A null or empty result counts as an error: it is neither cached nor
                        // emitted, and only error becomes true.
                        if (resp?.result != null && resp?.result?.size ?: 0 > 0) {
                            loading.set(false)
                            error.set(false)
                            CacheUtil.setCacheFlag(true)
                            CacheUtil.writeData(
                                "CACHE_RANK_TITLE_LIST_PH",
                                resp.result
                            )
                            rankListEvent.value = resp.result
                        } else {
                            loading.set(false)
                            error.set(true)
                        }
                    } else {
                        // A response that is not ok goes through onError, giving the same loading
                        // and error state as a transport failure.
                        onError(IOException(resp.message))
                    }
                }

                override fun onError(e: Throwable) {
                    loading.set(false)
                    error.set(true)
                }
            })
    }
    val retryCommand: BindingCommand<*> = BindingCommand<Any>({
        loadIfNetworkAvailable()
    })
    private fun loadIfNetworkAvailable() {
        if (NetworkUtil.isNetworkConnected(getApplication())) {
            // Repeated taps are ignored. Error is cleared before loading is set, so the UI shows
            // progress instead of the old error.
            if (!NetUtils.isFastClick()) {
                error.set(false)
                loading.set(true)
                loadPaiHangTypeList()
            }
        } else {
            // When offline, only a toast is shown and the loading and error flags stay unchanged.
            StatsLogger.showToast("网络不可用，请检查网络")
        }
    }
}
