/*
 * Loads start-up data from the network through RetrofitUtil and reports the ad outcome to the UI
 * through two one-shot events. getDKEnterAdInfo either emits adInfoEvent with the ad entry, after
 * caching it with EntityCache and storing it on MyApplication.adInfoEntry, or emits jumpEvent when
 * the response is not ok, has no result, or errors. getSouYeTitle only writes a non-empty title
 * list to CacheUtil and reports nothing back. The two requests are independent, so they can be
 * called in either order.
 */
package com.welnetra.common.ui.start

import android.app.Application
import app.core.lib.cache.CacheUtil
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.config.AppConfig
import app.core.lib.cache.EntityCache
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.adenter.AdInfoEntry
import com.welnetra.common.data.entry.mulu.SouYeTitleEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.HashMap

class StartUpViewModel(application: Application) : BaseFootViewModel(application) {
    /** 无广告信息或请求失败时触发*/
    val jumpEvent = SingleLiveEvent<Void>()

    /** 获取到广告信息时触发*/
    val adInfoEvent = SingleLiveEvent<AdInfoEntry>()

    /**
     * 获取广告信息
     */
    fun getDKEnterAdInfo() {
        RetrofitUtil.getInstance()
            .getAdInfo()
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<AdInfoEntry>> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is handed to addDisposable from BaseFootViewModel rather
                    // than kept here, so this method holds no reference to it.
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<AdInfoEntry>) {
                    // Both conditions must hold. An ok response with a null result is treated like
                    // no ad info and goes to jumpEvent.
                    if (resp.isOk() && resp.getResult() != null) {
                        val qsn = AppConfig.getIsQsn()
                        val vip = AppConfig.getIsVip()
                        // The result is filtered only when getIsQsn is true and getIsVip is false.
                        // Every other combination goes to the else branch, which caches and
                        // publishes the result unchanged.
                        if (qsn && !vip) {
                            val result = resp.getResult()
                            // 移除各广告位中第一个 ad_source_id 为 4 的广告
                            result.run {
                                if (!this.getAd_position_1().isNullOrEmpty()) {
                                    // The range is fixed from the starting size, so the break
                                    // right after removeAt is what stops the loop from reading
                                    // past the shortened list. It also means only the first match
                                    // is removed, so sources [2, 4, 4] become [2, 4].
                                    for (i in 0 until result.ad_position_1!!.size) {
                                        if (result.ad_position_1!!.get(i).ad_source_id == 4) {
                                            result.ad_position_1!!.removeAt(i)
                                            break
                                        }
                                    }
                                }
                                if (!this.getAd_position_2().isNullOrEmpty()) {
                                    for (i in 0 until result.ad_position_2!!.size) {
                                        if (result.ad_position_2!!.get(i).ad_source_id == 4) {
                                            result.ad_position_2!!.removeAt(i)
                                            break
                                        }
                                    }
                                }
                                if (!this.getAd_position_3().isNullOrEmpty()) {
                                    for (i in 0 until result.ad_position_3!!.size) {
                                        if (result.ad_position_3!!.get(i).ad_source_id == 4) {
                                            result.ad_position_3!!.removeAt(i)
                                            break
                                        }
                                    }
                                }
                                if (!this.getAd_position_4().isNullOrEmpty()) {
                                    for (i in 0 until result.ad_position_4!!.size) {
                                        if (result.ad_position_4!!.get(i).ad_source_id == 4) {
                                            result.ad_position_4!!.removeAt(i)
                                            break
                                        }
                                    }
                                }
                                if (!this.getAd_position_5().isNullOrEmpty()) {
                                    for (i in 0 until result.ad_position_5!!.size) {
                                        if (result.ad_position_5!!.get(i).ad_source_id == 4) {
                                            result.ad_position_5!!.removeAt(i)
                                            break
                                        }
                                    }
                                }
                                // Positions 1 to 5 and 8 each get this single removal. The
                                // emptiness checks use the getters, while the loops use the
                                // properties directly.
                                if (!this.getAd_position_8().isNullOrEmpty()) {
                                    for (i in 0 until result.ad_position_8!!.size) {
                                        if (result.ad_position_8!!.get(i).ad_source_id == 4) {
                                            result.ad_position_8!!.removeAt(i)
                                            break
                                        }
                                    }
                                }
                            }
                            // The filtered entry, not the raw response, is what gets cached,
                            // stored globally and emitted. Later readers of the cache therefore
                            // see the lists without the removed entries.
                            EntityCache.saveEntity(
                                MyApplication.getInstance(),
                                result
                            )
                            MyApplication.adInfoEntry = result

                            adInfoEvent.value = result
                        } else {
                            // These are the same three steps as above: cache, store globally and
                            // emit. The only difference is that the result is unfiltered.
                            EntityCache.saveEntity(
                                MyApplication.getInstance(),
                                resp.getResult()
                            )
                            MyApplication.adInfoEntry = resp.getResult()
                            adInfoEvent.value = resp.getResult()
                        }

                    } else {
                        //没有广告信息
                        jumpEvent.call()
                    }
                }

                override fun onError(e: Throwable) {
                    // A failed request ends the same way as an ok response without a result, so
                    // the UI gets jumpEvent in both cases.
                    jumpEvent.call()
                }

            })
    }

    /**
     * 获取首页顶部文字
     *
     */
    fun getSouYeTitle() {
        val requestData: MutableMap<String, Any> = HashMap()

        val netType = AppConfig.getNetType()

        // When getNetType returns 5, the signature is sent under "cgl". For any other value, the
        // request map goes out empty.
        if (netType == 5) {
            // If getSignature returns null, the !! throws a NullPointerException before the
            // request is built. That exception reaches the caller of getSouYeTitle.
            requestData["cgl"] = AppConfig.getSignature()!!
        }

        RetrofitUtil.getInstance()
            .getSouYeTitles(requestData)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<List<SouYeTitleEntry>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(response: BaseInitResponse<List<SouYeTitleEntry>>) {
                    if (response.isOk()) { // 只有当网络请求成功才缓存内容
                        // A null or empty list is not written, so whatever was cached earlier
                        // under this key stays in place.
                        if (response.getResult() != null && response.getResult().isNotEmpty()) {
                            CacheUtil.writeData(
                                "CACHE_HOME_TITLE_LIST_SY",
                                response.getResult()
                            )
                        }
                    }
                }

                // Errors are ignored, so a failed request also leaves the previously cached title
                // list untouched and the caller is not told.
                override fun onError(e: Throwable) {

                }
            })

    }
}
