/*
 * Gives exceptionTransformers of a bound RxSingleTransformers the shape of a Kotlin function from
 * Single<BaseInitResponse<VideoDetailEntity>> to a Single of the same type. Its owner, name and
 * descriptor strings match the CollectionItemInfo2 wrapper.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") // FunctionReferenceImpl (raw Function) beside Function1, the shape of a compiled function reference

package com.welnetra.common.ui.kan.viewmodel

import a.c.nn.u16f3u1c87u16f8.u16f1u16f1u16f4
import app.core.lib.rx.RxSingleTransformers
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import kotlin.jvm.internal.FunctionReferenceImpl

// Reference to RxSingleTransformers.exceptionTransformers, bound to the given receiver.
@u16f1u16f1u16f4
internal class LKanDetailViewModelLoadLKanDetailInfo2(receiver: Any?) : FunctionReferenceImpl(1, receiver, RxSingleTransformers::class.java, "exceptionTransformers", "exceptionTransformers(Lio/reactivex/Single;)Lio/reactivex/Single;", 0), (Single<BaseInitResponse<VideoDetailEntity>>) -> Single<BaseInitResponse<VideoDetailEntity>> {
  /**
   * The call adds no logic beyond the receiver cast. The returned Single is whatever
   * exceptionTransformers builds from the input.
   */
  override operator fun invoke(p0: Single<BaseInitResponse<VideoDetailEntity>>): Single<BaseInitResponse<VideoDetailEntity>> = (this.receiver as RxSingleTransformers).exceptionTransformers(p0)
}
