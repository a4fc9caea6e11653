/*
 * Exposes RxSingleTransformers' exception transformation for a response carrying a String as a
 * Kotlin function from Single to Single.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single

/**
 * videoLKanLeLink 请求的异常转换
 */
internal class VideoLKanLeLinkExceptionTransformers(private  val receiver: RxSingleTransformers): Function1<Single<BaseInitResponse<String>>,Single<BaseInitResponse<String>>>{
    /**
     * Delegates unchanged; the whole behaviour comes from receiver.exceptionTransformers.
     */
    override fun invoke(source: Single<BaseInitResponse<String>>): Single<BaseInitResponse<String>> {
        return receiver.exceptionTransformers(source)
    }

}
