/*
 * Converts a Single of the share-data response into a SingleSource by delegating to
 * RxSingleTransformers.toSimpleSingle, so it can be used where a function returning a SingleSource
 * is expected.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.rx.RxSingleTransformers
import com.welnetra.common.data.entry.kan.LKanShareDataEntry
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import io.reactivex.SingleSource

//kan
//videoLKanInfoShare 请求转为 SingleSource
internal class VideoLKanInfoShareToSimpleSingle(private  val receiver: RxSingleTransformers): Function1<Single<BaseInitResponse<LKanShareDataEntry>>,SingleSource<BaseInitResponse<LKanShareDataEntry>>>{
    /**
     * The return type is SingleSource rather than Single, so callers can only subscribe to the
     * result.
     */
    override fun invoke(source: Single<BaseInitResponse<LKanShareDataEntry>>): SingleSource<BaseInitResponse<LKanShareDataEntry>> {
        return receiver.toSimpleSingle(source)
    }

}
