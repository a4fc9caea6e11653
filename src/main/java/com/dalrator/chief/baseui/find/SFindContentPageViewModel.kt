/*
 * ViewModel behind a search page: it holds the typed keyword, switches between the hot-search list
 * and the result area, and sends one-shot events to the view when a non-empty keyword is
 * submitted. Hot-search items come from a local cache, while extended suggestions for a keyword
 * come from a network call that fills a second bound list and sets the empty and error flags. The
 * two search commands share one fixed order: submittedKeyword is set first, then the events fire.
 */
package com.dalrator.chief.baseui.find

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import cn.www.jiguang.BR
import com.dalrator.chief.R
import com.welnetra.common.data.entry.discover.DiscoverExtendEntry
import com.welnetra.common.data.entry.mulu.HotSearchEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import app.core.lib.cache.CacheUtil
import me.tatarka.bindingcollectionadapter2.ItemBinding
import app.core.lib.binding.BindingCommand
import base.core.lib.command.Callback
import app.core.lib.rx.RxSingleTransformers
import android.text.TextUtils

class SFindContentPageViewModel (application: Application) : BaseFootViewModel(application) {

    /**
     * cancelOrSearchCommand compares against this exact literal, so the button cancels while the
     * text is "取消" and searches for any other text.
     */
    var cancelText: ObservableField<String> = ObservableField("取消")
    var keyword: ObservableField<String> = ObservableField("")
    var contentVisible = ObservableBoolean(true)
    var refreshing: ObservableBoolean = ObservableBoolean()

    var hotSearchVisible = ObservableBoolean(true)
    var searchResultVisible = ObservableBoolean(false)
    var loadingState: ObservableField<Boolean> = ObservableField(false)
    var emptyState: ObservableField<Boolean> = ObservableField(false)
    var submittedKeyword = ObservableField("")

    //搜索
    var searchEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    var keywordEvent: SingleLiveEvent<String> = SingleLiveEvent()
    var searchTriggerEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    var keywordSubmitEvent: SingleLiveEvent<String> = SingleLiveEvent()

    //显示dialog
    var loadingEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    //关闭
    var dismissEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    var errorState: ObservableField<Boolean> = ObservableField(false)
    var hotSearchLoadedEvent: SingleLiveEvent<Void> = SingleLiveEvent()

    init {
        refreshing.set(true)
    }

    /**点击显示dialog方法
     */
    var showLoadingCommand = BindingCommand<Any?>  {
        loadingEvent.postValue(true)
    }

    /**点击关闭dialog方法
     */
    var hideLoadingCommand = BindingCommand<Any?>  {
        loadingEvent.postValue(false)
    }

    /**点击关闭dialog方法
     */
    var dismissCommand = BindingCommand<Any?>  {
        dismissEvent.postValue(true)
    }

    var cancelCommand = BindingCommand<Any?>  {
        cancel()
    }

    var cancelOrSearchCommand = BindingCommand<Any?>  {
        // Any text other than the literal, including null, falls through to the search branch.
        if (cancelText.get() == "取消") {
            cancel()
        } else {
            //空字符串不搜索
            if (TextUtils.isEmpty(keyword.get())) {
                return@BindingCommand
            } else {
                // submittedKeyword is set before any event fires, so handlers of those events
                // already see the new value; the four events always fire in this order.
                submittedKeyword.set(keyword.get())
                searchTriggerEvent.call()
                keywordEvent.setValue(keyword.get())
                keywordSubmitEvent.setValue(keyword.get())
                searchEvent.call()
            }
        }
    }

    /**
     * Repeats the search branch of cancelOrSearchCommand step for step, so a change to one should
     * be made to the other as well.
     */
    var searchCommand = BindingCommand<Any?> {
        //空字符串不搜索
        if (TextUtils.isEmpty(keyword.get())) {
            return@BindingCommand
        } else {
            submittedKeyword.set(keyword.get())
            searchTriggerEvent.call()
            keywordEvent.setValue(keyword.get())
            keywordSubmitEvent.setValue(keyword.get())
            searchEvent.call()
        }
    }

    var textChangeCommand = BindingCommand<String>(Callback{
        // Only an empty text resets the view to hot searches; non-empty typing changes nothing
        // here and starts no search.
        if (TextUtils.isEmpty(it)) {
            searchResultVisible.set(false)
            hotSearchVisible.set(true)
            submittedKeyword.set("")
        }
    })

    var clearCommand = BindingCommand<Any?> {
        // Fires only the trigger event; the keyword field itself is not cleared here.
        searchTriggerEvent.call()
    }

    //热搜
    var hotSearchItems: ObservableArrayList<HotSearchItemViewModel> = ObservableArrayList()
    /**
     * Each hot-search item is bound to the layout's viewModel variable, and the extended list
     * below uses the same pattern.
     */
    var hotSearchBinding: ItemBinding<HotSearchItemViewModel> = ItemBinding.of(BR.viewModel, R.layout.item_sfind_content_hot)

    var extendSearchItems: ObservableArrayList<ExtendSearchItemViewModel> = ObservableArrayList()
    var extendSearchBinding: ItemBinding<ExtendSearchItemViewModel> = ItemBinding.of(BR.viewModel, R.layout.item_sfind_content_extend)

    fun loadHotSearch() {
        // When the cache holds entries the list is replaced, so 3 cached entries give exactly 3
        // items. When the cache is empty the previous items stay, yet hotSearchLoadedEvent still
        // fires.
        CacheUtil.readData("CACHE_HOT_SEARCH_SY", HotSearchEntry::class.java).let {
            if (it.isNotEmpty()) {
                hotSearchItems.clear()
                for (i in it) {
                    val item: HotSearchItemViewModel = HotSearchItemViewModel(this@SFindContentPageViewModel, i)
                    hotSearchItems.add(item)
                }
            }
        }
        hotSearchLoadedEvent.call()
    }

    private fun cancel() {
        // Cancelling only delegates to the inherited finish().
        finish()
    }

    fun loadSearchExtend(keyword: String) {
        val params : MutableMap<String, Any> = HashMap()
        // The request carries a single parameter, the keyword under "kw".
        params["kw"] = keyword
        RetrofitUtil.getInstance().getDiscoverExtendList(params)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<List<DiscoverExtendEntry>>>{
                override fun onSuccess(resp: BaseInitResponse<List<DiscoverExtendEntry>>) {
                    // Old items and the error flag are cleared before filling. A null or empty
                    // result sets emptyState true, and 2 entries give 2 items with emptyState
                    // false.
                    val list = resp.result
                    extendSearchItems.clear()
                    errorState.set(false)
                    if (list != null && list.isNotEmpty()) {
                        emptyState.set(false)
                        for (i in 0 until list.size) {
                            // The parameter keyword shadows the keyword field, so each item gets
                            // the requested keyword rather than the current input text.
                            extendSearchItems.add(ExtendSearchItemViewModel(this@SFindContentPageViewModel, list[i].vod_name, keyword))
                        }
                    } else {
                        emptyState.set(true)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is registered with the base class through addDisposable.
                    addDisposable(d)
                }

                override fun onError(e: Throwable) {
                    // On failure only errorState changes; the list and emptyState keep their
                    // previous values.
                    errorState.set(true)
                }
            })
    }

}
