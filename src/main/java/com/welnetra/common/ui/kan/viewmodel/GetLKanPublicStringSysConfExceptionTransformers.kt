/*
 * Adapts receiver.exceptionTransformers to the Kotlin function type. A Single of string responses
 * is forwarded to the receiver, and the receiver's Single of the same response type is returned.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import androidx.annotation.Keep
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single

@Keep
class GetLKanPublicStringSysConfExceptionTransformers(private val receiver: RxSingleTransformers) :
  Function1<Single<BaseInitResponse<String>>, Single<BaseInitResponse<String>>> {
    override fun invoke(p0: Single<BaseInitResponse<String>>): Single<BaseInitResponse<String>> =
      receiver.exceptionTransformers(p0)
}
