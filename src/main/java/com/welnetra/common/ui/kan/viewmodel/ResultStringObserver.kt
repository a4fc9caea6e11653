/*
 * A string-response observer whose three callbacks are all empty, so success, failure and the
 * Disposable are silently discarded.
 */
package com.welnetra.common.ui.kan.viewmodel

import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class ResultStringObserver : SingleObserver<BaseInitResponse<String>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onSuccess(t: BaseInitResponse<String>) {
    }

    override fun onError(e: Throwable) {
    }
}
