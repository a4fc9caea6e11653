/*
 * Presents receiver.exceptionTransformers as a one-argument Kotlin function. Each string-response
 * Single given to it is passed to the receiver, and the resulting Single of that type is returned.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import androidx.annotation.Keep
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single

@Keep
class GetLKanPublicStringSysConfCKExceptionTransformers(private val receiver: RxSingleTransformers) :
  Function1<Single<BaseInitResponse<String>>, Single<BaseInitResponse<String>>> {
    override fun invoke(p0: Single<BaseInitResponse<String>>): Single<BaseInitResponse<String>> =
      receiver.exceptionTransformers(p0)
}
