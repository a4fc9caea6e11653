/*
 * Converts a Single of a String-carrying response into a SingleSource via
 * RxSingleTransformers.toSimpleSingle, packaged as a Kotlin function.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import io.reactivex.SingleSource

//kan
//videoLKanStayTime 请求转为 SingleSource
internal class VideoLKanStayTimeToSimpleSingle(private  val receiver: RxSingleTransformers): Function1<Single<BaseInitResponse<String>>,SingleSource<BaseInitResponse<String>>>{
    /**
     * Returns the receiver's result unchanged, typed as SingleSource.
     */
    override fun invoke(source: Single<BaseInitResponse<String>>): SingleSource<BaseInitResponse<String>> {
        return receiver.toSimpleSingle(source)
    }

}
