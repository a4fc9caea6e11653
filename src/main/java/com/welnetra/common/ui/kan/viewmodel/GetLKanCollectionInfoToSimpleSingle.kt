/*
 * Exposes receiver.toSimpleSingle as a one-argument Kotlin function over VideoDetailBean
 * responses. The Single passed in goes straight to the receiver, and the receiver's SingleSource
 * is returned with no extra steps.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import androidx.annotation.Keep
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import io.reactivex.SingleSource

@Keep
class GetLKanCollectionInfoToSimpleSingle(private val receiver: RxSingleTransformers) :
  Function1<Single<BaseInitResponse<VideoDetailBean>>, SingleSource<BaseInitResponse<VideoDetailBean>>> {
    override fun invoke(p0: Single<BaseInitResponse<VideoDetailBean>>): SingleSource<BaseInitResponse<VideoDetailBean>> =
      receiver.toSimpleSingle(p0)
}
