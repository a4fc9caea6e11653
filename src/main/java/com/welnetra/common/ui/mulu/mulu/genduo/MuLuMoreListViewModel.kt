/*
 * Loads a topic's list from the network one page at a time and wraps each entry in an item view
 * model bound to a list layout. Three observable flags choose between the content, loading and
 * empty views, and single-shot events tell the view to refresh, show the empty notice, stop
 * loading or finish. loadSouYEMoreList keeps the paging state in pageNumber, which a refresh
 * resets and each ok response advances. loadMoreCommand and toggleSelected run from the view and
 * skip rapid repeat taps.
 */
package com.welnetra.common.ui.mulu.mulu.genduo

import me.tatarka.bindingcollectionadapter2.ItemBinding
import a.c.nn.binding.BindingAction
import app.core.lib.binding.BindingCommand
import a.c.nn.util.ActionHelper
import app.core.lib.util.NetUtils
import a.c.nn.mulu.MuLuMoreItemViewModel
import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.stats.StatsLogger

import android.app.Application

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.data.entry.mulu.MuLuMoreEntry
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.IOException

class MuLuMoreListViewModel(application: Application) : ToolbarCommonViewModel(application) {

    /**
     * Page sent with the next request: 1 on a refresh, then one higher after each ok response.
     */
    var pageNumber = 1
    /**
     * The response handlers set this flag together with showLoading and showContent.
     */
    val showEmpty = ObservableField(false)
    val showLoading = ObservableField(false)
    val showContent = ObservableField(true)

    val finishEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    val refreshEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    val showEmptyEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    val loadCompleteEvent: SingleLiveEvent<Void> = SingleLiveEvent()

    val items = ObservableArrayList<MuLuMoreItemViewModel>()

    // 5 is BR.viewModel
    val itemBinding = ItemBinding.of<MuLuMoreItemViewModel>(BR.viewModel, R.layout.item_mu_lu_more_list)

    /**
     * On a refresh, items are cleared only once an ok response arrives, so the old list stays on
     * screen while the request runs.
     */
    fun loadSouYEMoreList(isRefresh : Boolean ,topicId:Int) {
        if (isRefresh) {
            pageNumber = 1
        }
        val param = HashMap<String, Any>()
        param["pn"] = pageNumber
        param["topic_id"] = topicId
        RetrofitUtil.getInstance().getMuLuMore(param)
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<MuLuMoreEntry>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<MuLuMoreEntry>) {
                    // A response that is not ok counts as an error: pageNumber stays, and
                    // loadCompleteEvent does not fire.
                    if (resp.isOk()) {
                        if (isRefresh) {
                            items.clear()
                            refreshEvent.call()
                        }
                        // The counter rises before the empty check, so pageNumber == 2 below means
                        // the first page has just come back; for example, a refresh sends pn=1 and
                        // the check sees 2.
                        pageNumber++
                        if (resp.result?.vod_list.isNullOrEmpty()) {
                            // An empty first page swaps the content view for the empty view. An
                            // empty later page only fires showEmptyEvent, and the loaded items
                            // stay.
                            if (pageNumber == 2) {
                                showContent.set(false)
                                showLoading.set(false)
                                showEmpty.set(true)
                            }
                            if (pageNumber >= 2)  showEmptyEvent.call()
                        } else {
                            showContent.set(true)
                            showLoading.set(false)
                            showEmpty.set(false)
                            // The non-empty check above means result and vod_list are not null
                            // here.
                            resp.result!!.vod_list!!.forEach {
                                items.add(MuLuMoreItemViewModel(this@MuLuMoreListViewModel, it))
                            }
                        }
                        loadCompleteEvent.call()
                    } else {
                        onError(IOException(resp.message))
                    }
                }

                // Any failure shows the loading flag with content hidden, and items and pageNumber
                // keep their values.
                override fun onError(e: Throwable) {
                    showEmpty.set(false)
                    showLoading.set(true)
                    showContent.set(false)
                }
            })
    }

    fun toggleSelected(item: VideoDetailEntity) {
        // Rapid repeat taps are dropped, so one tap opens the detail screen only once.
        if (!NetUtils.isFastClick()) {
            ActionHelper.openVideoDetail(this, item.id, -1, item.is_selected)
        }
    }

    val loadMoreCommand = BindingCommand<Any>(BindingAction {
        // With no network, a toast is shown and no flag or event changes.
        if (NetUtils.isNetworkConnected(getApplication())) {
            if (!NetUtils.isFastClick()) {
                showLoading.set(false)
                showContent.set(true)
                finishEvent.call()
            }
        } else StatsLogger.showToast("网络不可用，请检查网络")
    })
}
