/*
 * Loads the user's fission info from RetrofitUtil.getFission and hands it to the page. The request
 * is retried by RetryHandler and passed through the two RxSingleTransformers, and the loading
 * state is shown until it ends in any way. Only an ok response with a non-null result reaches
 * bindEntry, which emits the entry for the activity and fills the bound text fields. The toolbar's
 * right action opens the record page, and refreshCommand fires dismissEvent, which the activity
 * turns into the share dialog.
 */
package com.welnetra.common.ui.fxfission.activity

import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import a.c.nn.binding.BindingAction
import app.core.lib.binding.BindingCommand

import android.app.Application

import androidx.databinding.ObservableField

import com.welnetra.common.data.entry.fission.FissionEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.fxfission.activity.record.MyFissionRecordPageActivity
import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class MyFissionPageViewModel(application: Application):ToolbarCommonViewModel(application) {

    var entryEvent = ObservableField(true)
    var recordVisible = ObservableField(false)

    /**
     * entryLoadedEvent carries the loaded entry to the activity, which builds the QR code and reward
     * rows from it.
     */
    var entryLoadedEvent = SingleLiveEvent<FissionEntry>()
    /**
     * Carries no data. refreshCommand fires it, and the activity responds by showing the share
     * dialog.
     */
    var dismissEvent = SingleLiveEvent<Void>()

    var shareTitle: ObservableField<String> = ObservableField()
    var inviteCodeText: ObservableField<String> = ObservableField()
    var invitedCountText: ObservableField<String> = ObservableField()
    var rewardText: ObservableField<String> = ObservableField()

    /**
     * Sets up the toolbar's right action, whose click is handled by onRightClick, and the label
     * for the record link.
     */
    init {
        rightText.set("推广分享")
        rightVisible.set(true)
        editLabel.set("推广记录")
    }

    override fun onRightClick() {
        super.onRightClick()
        startActivity(MyFissionRecordPageActivity::class.java)
    }
    /**
     * Fires dismissEvent only and does not call loadFenXiangInfo again.
     */
    var refreshCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction { dismissEvent.call() })

    fun loadFenXiangInfo() {

        showLoading()
        RetrofitUtil.getInstance().getFission()
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<FissionEntry>> {
                override fun onError(e: Throwable) {
                    dismissLoading()
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is registered through addDisposable on this view model, so
                    // it can be released together with the view model.
                    this@MyFissionPageViewModel.addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<FissionEntry>) {

                    // Loading is hidden on error and on every response, ok or not.
                    if (resp.isOk) {
                        // A null result hides the loading state without emitting any event, so the
                        // page keeps its empty fields.
                        if (resp.result != null) {
                            dismissLoading()
                            bindEntry(resp.result)
                        } else {
                            dismissLoading()
                        }
                    } else {
                        dismissLoading()
                    }
                }
            })
    }

    fun bindEntry(fissionEntry: FissionEntry?) {
        if (fissionEntry != null) {
            // Emitted before the text fields are set, and only when the entry is non-null.
            entryLoadedEvent.value = fissionEntry

            inviteCodeText.set("我的邀请码：${fissionEntry.invited_by}")
            invitedCountText.set("已推广：" + fissionEntry.invited_count + "人")
            // The text starts with "人，" and has no count of its own. invited_reward is divided by
            // 86400 and truncated to whole days, so 172800 gives 2 and 129600 gives 1.
            rewardText.set("人，送${(fissionEntry.invited_reward / (24 * 60 * 60)).toInt()}天免广告")
        }
    }

}
