package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.stats.StatsLogger
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

// Shows a result toast only when the feedback type is 1
class FeedbackObserver(private val type: Int) : SingleObserver<BaseInitResponse<String>> {
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Any type other than 1 leaves both failure and success silent.
     */
    override fun onError(e: Throwable) {
        if (type == 1){
            StatsLogger.showToast("反馈失败")
        }
    }

    /**
     * Toasts success for an ok response and failure for any other; the result is not inspected.
     */
    override fun onSuccess(resp: BaseInitResponse<String>) {
        if (type == 1){
            StatsLogger.showToast(if (resp.isOk) "反馈成功" else "反馈失败")
        }
    }
}
