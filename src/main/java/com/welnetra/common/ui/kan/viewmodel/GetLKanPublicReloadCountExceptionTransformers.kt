/*
 * Turns receiver.exceptionTransformers into a Kotlin function value. It passes a string-response
 * Single through the receiver and returns the Single the receiver gives back, of the same type.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import androidx.annotation.Keep
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single

@Keep
class GetLKanPublicReloadCountExceptionTransformers(private val receiver: RxSingleTransformers) :
  Function1<Single<BaseInitResponse<String>>, Single<BaseInitResponse<String>>> {
    override fun invoke(p0: Single<BaseInitResponse<String>>): Single<BaseInitResponse<String>> =
      receiver.exceptionTransformers(p0)
}
