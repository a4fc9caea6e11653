/*
 * Passes a Single of the collection response through the exception transformation held by
 * RxSingleTransformers, so that step can be used wherever a Kotlin one-argument function from
 * Single to Single is expected.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import com.welnetra.common.data.entry.kan.CollectionLKanVideoEntry
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single

//kan
//videoLKanCollection 请求的异常转换
internal class VideoLKanCollectionExceptionTransformers(private  val receiver: RxSingleTransformers): Function1<Single<BaseInitResponse<CollectionLKanVideoEntry>>,Single<BaseInitResponse<CollectionLKanVideoEntry>>>{
    /**
     * Adds no work of its own and returns the result of receiver.exceptionTransformers unchanged,
     * so all of its handling lives in RxSingleTransformers.
     */
    override fun invoke(source: Single<BaseInitResponse<CollectionLKanVideoEntry>>): Single<BaseInitResponse<CollectionLKanVideoEntry>> {
        return receiver.exceptionTransformers(source)
    }

}
