/*
 * Turns receiver.toSimpleSingle into a Kotlin function value. The string-response Single it
 * receives is handed to the receiver, and the SingleSource that comes back is returned unchanged.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import androidx.annotation.Keep
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import io.reactivex.SingleSource

@Keep
class GetLKanPublicReloadCountToSimpleSingle(private val receiver: RxSingleTransformers) :
  Function1<Single<BaseInitResponse<String>>, SingleSource<BaseInitResponse<String>>> {
    override fun invoke(p0: Single<BaseInitResponse<String>>): SingleSource<BaseInitResponse<String>> =
      receiver.toSimpleSingle(p0)
}
