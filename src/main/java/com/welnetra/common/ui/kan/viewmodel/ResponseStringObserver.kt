/*
 * Receives a string-response Single's outcome and drops it. The Disposable, the response and any
 * error are all ignored.
 */
package com.welnetra.common.ui.kan.viewmodel

import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class ResponseStringObserver : SingleObserver<BaseInitResponse<String>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onSuccess(resp: BaseInitResponse<String>) {
    }

}
