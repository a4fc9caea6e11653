@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") // FunctionReferenceImpl (raw Function) beside Function1, the shape of a compiled function reference

package com.welnetra.common.ui.kan.viewmodel

import a.c.nn.u16f3u1c87u16f8.u16f1u16f1u16f4
import app.core.lib.rx.RxSingleTransformers
import com.welnetra.common.data.entry.kan.LKanBarrageListEntry
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.jvm.internal.FunctionReferenceImpl

// Reference to RxSingleTransformers.toSimpleSingle, bound to the given receiver.
@u16f1u16f1u16f4
internal class LKanDetailViewModelLoadLKanBarrageList1(receiver: Any?) : FunctionReferenceImpl(1, receiver, RxSingleTransformers::class.java, "toSimpleSingle", "toSimpleSingle(Lio/reactivex/Single;)Lio/reactivex/SingleSource;", 0), (Single<BaseInitResponse<List<LKanBarrageListEntry>>>) -> SingleSource<BaseInitResponse<List<LKanBarrageListEntry>>> {
  /**
   * The generic argument List<LKanBarrageListEntry> is erased at runtime and never checked
   * here, so a Single emitting another payload type fails later, where elements are read.
   */
  override operator fun invoke(p0: Single<BaseInitResponse<List<LKanBarrageListEntry>>>): SingleSource<BaseInitResponse<List<LKanBarrageListEntry>>> = (this.receiver as RxSingleTransformers).toSimpleSingle(p0)
}
