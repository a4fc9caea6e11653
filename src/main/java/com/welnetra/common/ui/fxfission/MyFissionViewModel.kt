/*
 * Fetches the referral data and spreads it over bindable text fields and an event that the
 * fragment observes. Each fetch goes through a retry handler and two shared transformers before
 * reaching one observer. That observer registers its subscription with the view model so the two
 * share a lifetime. The type argument decides whether the loading and empty flags are touched: 0
 * for the first load and manual refresh, any other value for quiet reloads. Bound commands refresh
 * the data, open the record page, or fire the share event for the fragment.
 */
package com.welnetra.common.ui.fxfission

import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.util.NetUtils
import a.c.nn.binding.BindingAction
import app.core.lib.binding.BindingCommand
import app.core.lib.network.NetworkUtil
import app.core.lib.stats.StatsLogger
import android.app.Application
import androidx.databinding.ObservableField
import com.welnetra.common.data.entry.fission.FissionEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.fxfission.activity.record.MyFissionRecordPageActivity
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.IOException

class MyFissionViewModel(application: Application) : BaseFootViewModel(application) {

    /**
     * Starts as true so the loading state shows until the first type-0 response arrives.
     */
    val loading = ObservableField(true)
    val showEmpty = ObservableField(false)

    val entryEvent: SingleLiveEvent<FissionEntry> = SingleLiveEvent()
    /**
     * Carries no value; call() only tells the fragment to open the share dialog.
     */
    val shareEvent: SingleLiveEvent<Void?> = SingleLiveEvent<Void?>()
    /**
     * Offline, this only shows a toast. A second tap within 500 ms is ignored.
     */
    val refreshCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction {
        if (!NetworkUtil.isNetworkAvailable(getApplication<Application>())) {
            StatsLogger.showToast("网络不可用，请检查网络")
            return@BindingAction
        }
        if (!NetUtils.isFastClick()) {
            // Uses type 0, so an empty or failed refresh updates the empty state.
            loadTuiguangInfo(0)
        }
    })

    val titleText = ObservableField<String?>()
    val inviteCodeText = ObservableField<String?>()
    val promotedText = ObservableField<String?>()
    val rewardText = ObservableField<String?>()
    val recordCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction {
        startActivity(MyFissionRecordPageActivity::class.java)
    })
    val shareCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction {
        shareEvent.call()
    })

    /**
     * Only type 0 updates loading and showEmpty. A response that is not ok counts as an error.
     */
    fun loadTuiguangInfo(type: Int) {
        RetrofitUtil.getInstance().getFission()
            .retryWhen(RetryHandler())
            .compose { upstream: Single<BaseInitResponse<FissionEntry>> ->
                RxSingleTransformers.toSimpleSingle(
                    upstream
                )
            }
            .compose { upstream: Single<BaseInitResponse<FissionEntry>> ->
                RxSingleTransformers.exceptionTransformers(
                    upstream
                )
            }
            .subscribe(object : SingleObserver<BaseInitResponse<FissionEntry>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<FissionEntry>) {
                    // An ok response with a null result counts as empty rather than as an error.
                    if (resp.isOk) {
                        if (resp.result != null) {
                            if (type == 0) {
                                loading.set(false)
                                showEmpty.set(false)
                            }
                            applyEntry(resp.result)
                        } else {
                            if (type == 0) {
                                loading.set(false)
                                showEmpty.set(true)
                            }
                        }
                    } else {
                        // Passing through onError makes a rejected response set the flags exactly
                        // as a failed request would.
                        onError(IOException(resp.message))
                    }
                }

                // For any type other than 0 the failure is dropped, and the page keeps what it
                // already shows.
                override fun onError(e: Throwable) {
                    if (type == 0) {
                        loading.set(false)
                        showEmpty.set(true)
                    }
                }
            })
    }

    fun applyEntry(entry: FissionEntry?) {
        if (entry != null) {
            // The fragment builds the QR code and reward rows from this event. The fields below
            // reach the screen through data binding.
            entryEvent.setValue(entry)
            inviteCodeText.set("我的邀请码：" + entry.invited_by)
            promotedText.set("已推广：${entry.invited_count}人")
            // The division happens before toInt, so the seconds become whole days: 259200 gives 3.
            rewardText.set("人，送${(entry.invited_reward / 86400).toInt()}天免广告")
        }
    }
}
