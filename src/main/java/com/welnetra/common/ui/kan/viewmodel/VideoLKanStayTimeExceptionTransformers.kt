/*
 * Applies RxSingleTransformers' exception transformation to a Single of a String-carrying
 * response, wrapped as a Kotlin function.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single

//kan
//videoLKanStayTime 请求的异常转换
internal class VideoLKanStayTimeExceptionTransformers(private  val receiver: RxSingleTransformers): Function1<Single<BaseInitResponse<String>>,Single<BaseInitResponse<String>>>{
    /**
     * Delegates unchanged; its types match the LeLink transformer, but it is a separate class.
     */
    override fun invoke(source: Single<BaseInitResponse<String>>): Single<BaseInitResponse<String>> {
        return receiver.exceptionTransformers(source)
    }

}
