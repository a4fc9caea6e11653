/*
 * Fetches the fission record list and exposes it to the page as an observable list of item view
 * models, plus empty and failure flags for the layout. loadFenxiangRecordData shows loading, then
 * runs the request with retries and the shared transformers. It registers the subscription through
 * addDisposable and, on success, sets the flags and appends the rows through addInvitedItems.
 * retryCommand runs the same load again from the layout.
 */
package com.welnetra.common.ui.fxfission.activity.record

import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.common.core.fission.InvitedItemViewModel
import app.core.lib.binding.BindingCommand

import android.app.Application

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.data.entry.fission.FissionRecordEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import me.tatarka.bindingcollectionadapter2.ItemBinding

class MyFissionRecordPageViewModel(application: Application) : ToolbarCommonViewModel(application) {
    // 请求失败时为 true
    val showFailure: ObservableField<Boolean> = ObservableField(false)
    // 没有记录时为 true
    val showEmpty: ObservableField<Boolean> = ObservableField(false)

    init {
        rightText.set("推广记录")
    }

    // 重新请求推广记录
    val retryCommand = BindingCommand<Any> {
        loadFenxiangRecordData()
    }

    /**
     * Each entry is rendered with item_fenxiang_record_list, and itemBinding passes it to that
     * layout as BR.viewModel.
     */
    val items: ObservableArrayList<InvitedItemViewModel> = ObservableArrayList()
    val itemBinding: ItemBinding<InvitedItemViewModel> =
        ItemBinding.of(BR.viewModel, R.layout.item_fenxiang_record_list)

    /**
     * 加载明细记录
     */
    fun addInvitedItems(resp: List<FissionRecordEntry.InvitedList>) {
        // Appends the rows in response order, and each row's view model gets this view model as
        // its parent.
        for (i in resp.indices) {
            items.add(InvitedItemViewModel(this, resp[i]))
        }
    }

    fun loadFenxiangRecordData() {
        showLoading()
        // retryWhen re-subscribes as RetryHandler decides before any error reaches the observer,
        // then the two transformers are applied in the order shown.
        RetrofitUtil.getInstance().getFissionRecord()
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<FissionRecordEntry>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<FissionRecordEntry>) {
                    dismissLoading()
                    resp?.apply {
                        // When isOk() is false, loading is dismissed but both flags keep their
                        // previous values.
                        if (resp.isOk()) {
                            if (resp.getResult() != null) {
                                // A null or empty invited_list counts as empty, the same as a null
                                // result, while a list of three entries sets both flags false and
                                // appends three rows.
                                if (resp.result?.invited_list.isNullOrEmpty()) {
                                    showEmpty.set(true)
                                    showFailure.set(false)
                                } else {
                                    showEmpty.set(false)
                                    showFailure.set(false)
                                    resp.result?.invited_list?.let {
                                        addInvitedItems(it)
                                    }
                                }
                            } else {
                                showEmpty.set(true)
                                showFailure.set(false)
                            }
                        }
                    }
                }

                // This runs once the retried chain finally errors, and it sets showFailure with
                // showEmpty cleared so that only one of the two states is flagged.
                override fun onError(e: Throwable) {
                    dismissLoading()
                    showEmpty.set(false)
                    showFailure.set(true)
                }
            })
    }

}
