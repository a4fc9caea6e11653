/*
 * Wraps RxSingleTransformers' exception transformation for the share-data response as a Kotlin
 * function, letting callers pass it as a plain Single-to-Single step in a reactive chain.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import com.welnetra.common.data.entry.kan.LKanShareDataEntry
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single

//kan
//videoLKanInfoShare 请求的异常转换
internal class VideoLKanInfoShareExceptionTransformers(private  val receiver: RxSingleTransformers): Function1<Single<BaseInitResponse<LKanShareDataEntry>>,Single<BaseInitResponse<LKanShareDataEntry>>>{
    /**
     * Delegates straight to receiver.exceptionTransformers; the element type stays
     * LKanShareDataEntry on both sides.
     */
    override fun invoke(source: Single<BaseInitResponse<LKanShareDataEntry>>): Single<BaseInitResponse<LKanShareDataEntry>> {
        return receiver.exceptionTransformers(source)
    }

}
