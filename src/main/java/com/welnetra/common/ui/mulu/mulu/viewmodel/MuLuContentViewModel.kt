/*
 * Drives a screen that lists titles and hot-search terms. It loads both through RetrofitUtil,
 * caches them with CacheUtil, and reports progress through observable loading, failure, empty and
 * no-network flags that bound views read. Lists reach observers through single-shot live events,
 * while titleEntries holds the last cached titles and serves as a fallback when a title request
 * errors. loadCachedTitles is the cheap first step and calls loadTitles only when the cache is
 * empty and the device is online; refreshHomeData reruns every loader along with several config
 * requests.
 */
package com.welnetra.common.ui.mulu.mulu.viewmodel

import android.app.Application

import androidx.databinding.ObservableField

import app.flag.FlagHolder
import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.config.AppConfig
import app.core.lib.util.NetUtils
import com.welnetra.common.ui.oneself.syvarix.SyvaRixActivity
import com.welnetra.common.ui.xz.DownLoadActivity
import app.core.lib.cache.CacheUtil
import android.text.TextUtils
import app.core.lib.bus.EventBus
import app.core.lib.binding.BindingCommand
import app.core.lib.stats.StatsLogger

import com.welnetra.common.data.entry.mulu.HotSearchEntry
import com.welnetra.common.data.entry.mulu.SouYeTitleEntry
import com.welnetra.common.data.entry.oneself.OneSelfUserInfoEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.discover.MyDiscoverActivity
import com.welnetra.common.utils.init.ApiBasisUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class MuLuContentViewModel(application: Application) : BaseFootViewModel(application) {

    /**
     * showEmpty starts true, so the content stays marked empty until a title list is delivered
     * from the cache or the network.
     */
    val loading = ObservableField(false)
    val showFailure = ObservableField(false)
    val showEmpty = ObservableField(true)
    val showNoNetwork = ObservableField(false)

    /**
     * Delivery is one-shot, so a list posted here is not replayed to an observer that subscribes
     * later.
     */
    val titleData = SingleLiveEvent<List<SouYeTitleEntry>>()
    val hotSearchData = SingleLiveEvent<List<HotSearchEntry>>()
    val refreshEvent = SingleLiveEvent<Void>()
    val emptyEvent = SingleLiveEvent<Void>()


    /**
     * Filled only from the title cache by loadCachedTitles and read back in loadTitles' error
     * path, so it reflects the last cached list rather than the latest response.
     */
    var titleEntries: MutableList<SouYeTitleEntry> = mutableListOf()

    val refreshCommand = BindingCommand<Any>({ refreshHomeData() })
    val discoverCommand = BindingCommand<Any>({ openDiscover() })
    /**
     * Only fires refreshEvent; what the reload does is left to whoever observes that event.
     */
    val reloadCommand = BindingCommand<Any>({ refreshEvent.call() })
    val downloadCommand = BindingCommand<Any>({ startActivity(DownLoadActivity::class.java) })
    val syvaRixCommand = BindingCommand<Any>({ startActivity(SyvaRixActivity::class.java) })

    private fun refreshHomeData() {
        // The network check comes before the fast-click guard, so an offline tap always shows the
        // toast, even when taps come quickly.
        if (!NetUtils.isNetworkConnected(getApplication())) {
            StatsLogger.showToast("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc")
            return
        }
        if (NetUtils.isFastClick()) return
        // loading is cleared only inside loadTitles' callbacks, not by the other loaders started
        // here.
        loading.set(true)
        showFailure.set(false)
        showNoNetwork.set(false)
        // Device init and the public config are requested only while their stored values are still
        // empty, so a refresh does not refetch them once they are set.
        if (TextUtils.isEmpty(AppConfig.getDeviceId())) ApiBasisUtil.getInitDevice("")
        if (TextUtils.isEmpty(AppConfig.getP2pConfig())) ApiBasisUtil.getPublicStringSysConf(true)
        loadTitles()
        loadHotSearch()
        loadSouYeWdInfo()
        ApiBasisUtil.getAdPositionInfo()
        // The ad app id config is requested again only while its last request failed (ad state 2).
        if (AppConfig.getAdState() == 2) {
            ApiBasisUtil.getADAppIdSysConfAd(false, false)
        }
    }

    private fun openDiscover() {
        if (!NetUtils.isFastClick()) {
            startActivity(MyDiscoverActivity::class.java)
        }
    }

    /**
     * Errors and non-ok responses are ignored, and a null result ends the callback, so AppConfig
     * and the EventBus flag keep their previous values.
     */
    fun loadSouYeWdInfo() {
        RetrofitUtil.getInstance().getOneSelfUserInfo()
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<OneSelfUserInfoEntry>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(resp: BaseInitResponse<OneSelfUserInfoEntry>) {
                    if (resp.isOk) {
                        val userInfo = resp.result ?: return
                        // Every successful response posts a FlagHolder, true only when
                        // has_feedback is 1.
                        if (userInfo.has_feedback == 1) {
                            EventBus.getInstance().post(FlagHolder(true))
                        } else {
                            EventBus.getInstance().post(FlagHolder(false))
                        }
                        if (userInfo.is_vip == 1) {
                            AppConfig.setVip(true)
                        } else {
                            AppConfig.setVip(false)
                        }
                        AppConfig.setIsUpdate(userInfo.is_update)
                        // Sex and birthday are stored only when is_update is 1; the is_update
                        // value itself is stored in every case.
                        if (userInfo.is_update == 1) {
                            var sex = ""
                            // Mapping: sex 0 is stored as "2", sex 1 as "1", and any other value
                            // as an empty string.
                            if (userInfo.sex == 0) sex = "2"
                            else if (userInfo.sex == 1) sex = "1"
                            AppConfig.setSex(sex)
                            AppConfig.setBirthday(userInfo.birthday)
                        }
                    }
                }
                override fun onError(e: Throwable) {}
            })
    }

    fun loadCachedTitles() {
        titleEntries = CacheUtil.readData<SouYeTitleEntry>("CACHE_HOME_TITLE_LIST_SY", SouYeTitleEntry::class.java)
        // With no cache and no network, the screen shows the empty and failure states without
        // making a request.
        if (titleEntries == null || titleEntries!!.isEmpty()) {
            if (!NetUtils.isNetworkConnected(getApplication())) {
                loading.set(false)
                showEmpty.set(true)
                showFailure.set(true)
                return
            }
            loading.set(true)
            loadTitles()
        } else {
            showEmpty.set(false)
            showFailure.set(false)
            titleData.value = titleEntries!!
        }
    }

    fun loadHotSearch() {
        RetrofitUtil.getInstance().getHotSearches()
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<List<HotSearchEntry>>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(response: BaseInitResponse<List<HotSearchEntry>>) {
                    if (response.isOk) {
                        val result = response.result
                        // An empty or missing result leaves the earlier cache and observers
                        // untouched; none of the screen flags change here.
                        if (result == null || result.isEmpty()) return
                        CacheUtil.writeData("CACHE_HOT_SEARCH_SY", response.result)
                        hotSearchData.setValue(response.result)
                    }
                }
                override fun onError(e: Throwable) {}
            })
    }

    fun loadTitles() {
        val map: MutableMap<String, Any> = HashMap()
        // The cgl signature is added to the request only when the net type is 5; otherwise the
        // request is sent with an empty map.
        if (AppConfig.getNetType() == 5) {
            val sig = AppConfig.getSignature()
            map["cgl"] = sig
        }
        RetrofitUtil.getInstance().getSouYeTitles(map)
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<List<SouYeTitleEntry>>> {
                override fun onSubscribe(d: Disposable) {}
                // Only an ok response with a non-empty list shows content and refreshes the cache;
                // a non-ok response or an empty list falls through to the empty-plus-failure state
                // below.
                override fun onSuccess(response: BaseInitResponse<List<SouYeTitleEntry>>) {
                    if (response.isOk) {
                        val result = response.result
                        if (result != null && !result.isEmpty()) {
                            loading.set(false)
                            showEmpty.set(false)
                            showFailure.set(false)
                            titleData.setValue(response.result)
                            CacheUtil.writeData("CACHE_HOME_TITLE_LIST_SY", response.result)
                            return
                        }
                    }
                    loading.set(false)
                    showEmpty.set(true)
                    showFailure.set(true)
                }
                // On error, the cached titles from titleEntries are shown through postValue. When
                // nothing was cached, only emptyEvent fires, and the loading and failure flags
                // keep their current values.
                override fun onError(e: Throwable) {
                    if (titleEntries.isEmpty()) emptyEvent.call()
                    else {
                        loading.set(false)
                        showEmpty.set(false)
                        showFailure.set(false)
                        titleData.postValue(titleEntries)
                    }
                }
            })
    }
}
