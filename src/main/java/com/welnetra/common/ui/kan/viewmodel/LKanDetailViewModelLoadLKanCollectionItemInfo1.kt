/*
 * Exposes RxSingleTransformers.toSimpleSingle, bound to one receiver, as a function from a Single
 * of BaseInitResponse<VideoDetailEntity> to a SingleSource. The descriptor string given to
 * FunctionReferenceImpl must match that method's JVM signature for reflection on the reference to
 * resolve it.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") // FunctionReferenceImpl (raw Function) beside Function1, the shape of a compiled function reference

package com.welnetra.common.ui.kan.viewmodel

import a.c.nn.u16f3u1c87u16f8.u16f1u16f1u16f4
import app.core.lib.rx.RxSingleTransformers
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.jvm.internal.FunctionReferenceImpl

// Reference to RxSingleTransformers.toSimpleSingle, bound to the given receiver.
@u16f1u16f1u16f4
internal class LKanDetailViewModelLoadLKanCollectionItemInfo1(receiver: Any?) : FunctionReferenceImpl(1, receiver, RxSingleTransformers::class.java, "toSimpleSingle", "toSimpleSingle(Lio/reactivex/Single;)Lio/reactivex/SingleSource;", 0), (Single<BaseInitResponse<VideoDetailEntity>>) -> SingleSource<BaseInitResponse<VideoDetailEntity>> {
  /**
   * Delegates straight to the receiver and keeps no state of its own, so each call yields whatever
   * toSimpleSingle returns for that Single.
   */
  override operator fun invoke(p0: Single<BaseInitResponse<VideoDetailEntity>>): SingleSource<BaseInitResponse<VideoDetailEntity>> = (this.receiver as RxSingleTransformers).toSimpleSingle(p0)
}
