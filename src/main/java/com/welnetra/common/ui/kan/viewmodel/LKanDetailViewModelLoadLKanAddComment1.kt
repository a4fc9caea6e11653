/*
 * Wraps one RxSingleTransformers receiver as a one-argument Kotlin function that takes a Single of
 * BaseInitResponse<CommentLKanSuccessEntry> and returns a SingleSource by calling toSimpleSingle.
 * The method name and JVM descriptor passed to FunctionReferenceImpl describe that same method for
 * reflection and reference comparison.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") // FunctionReferenceImpl (raw Function) beside Function1, the shape of a compiled function reference

package com.welnetra.common.ui.kan.viewmodel

import a.c.nn.u16f3u1c87u16f8.u16f1u16f1u16f4
import app.core.lib.rx.RxSingleTransformers
import com.welnetra.common.data.entry.kan.CommentLKanSuccessEntry
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.jvm.internal.FunctionReferenceImpl

// Reference to RxSingleTransformers.toSimpleSingle, bound to the given receiver.
@u16f1u16f1u16f4
internal class LKanDetailViewModelLoadLKanAddComment1(receiver: Any?) : FunctionReferenceImpl(1, receiver, RxSingleTransformers::class.java, "toSimpleSingle", "toSimpleSingle(Lio/reactivex/Single;)Lio/reactivex/SingleSource;", 0), (Single<BaseInitResponse<CommentLKanSuccessEntry>>) -> SingleSource<BaseInitResponse<CommentLKanSuccessEntry>> {
  /**
   * The receiver is stored untyped and cast only here, so a null or non-RxSingleTransformers
   * receiver fails on each call rather than when the object is built.
   */
  override operator fun invoke(p0: Single<BaseInitResponse<CommentLKanSuccessEntry>>): SingleSource<BaseInitResponse<CommentLKanSuccessEntry>> = (this.receiver as RxSingleTransformers).toSimpleSingle(p0)
}
