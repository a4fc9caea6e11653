/*
 * Presents receiver.toSimpleSingle as a one-argument Kotlin function. Each string-response Single
 * given to it goes to the receiver, and the SingleSource the receiver produces is returned as is.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import androidx.annotation.Keep
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import io.reactivex.SingleSource

@Keep
class GetLKanPublicStringSysConfCKToSimpleSingle(private val receiver: RxSingleTransformers) :
  Function1<Single<BaseInitResponse<String>>, SingleSource<BaseInitResponse<String>>> {
    override fun invoke(p0: Single<BaseInitResponse<String>>): SingleSource<BaseInitResponse<String>> =
      receiver.toSimpleSingle(p0)
}
