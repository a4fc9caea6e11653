/*
 * Wraps receiver.exceptionTransformers as a Kotlin function over Singles of VideoDetailBean
 * responses. It hands the given Single to the receiver and returns the receiver's result, whose
 * type matches the input.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import androidx.annotation.Keep
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single

@Keep
class GetLKanCollectionInfoExceptionTransformers(private val receiver: RxSingleTransformers) :
  Function1<Single<BaseInitResponse<VideoDetailBean>>, Single<BaseInitResponse<VideoDetailBean>>> {
    override fun invoke(p0: Single<BaseInitResponse<VideoDetailBean>>): Single<BaseInitResponse<VideoDetailBean>> =
      receiver.exceptionTransformers(p0)
}
