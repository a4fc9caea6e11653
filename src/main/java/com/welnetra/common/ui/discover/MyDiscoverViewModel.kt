/*
 * A view model for a search screen that holds bindable flags, the typed text and one-shot events
 * the view observes. Confirming or submitting non-empty input copies it into submittedText and
 * then fires the refresh, keyword, search-text and search events in that order. Clearing the input
 * puts the hot list back in place of results. Hot searches are read from a local cache, and
 * keyword suggestions come from a network call that refills extendItems and sets showEmpty. Each
 * list item is built with this view model.
 */
package com.welnetra.common.ui.discover

import me.tatarka.bindingcollectionadapter2.ItemBinding
import app.core.lib.cache.CacheUtil.readData
import app.core.lib.binding.BindingCommand
import base.core.lib.command.Callback
import a.c.nn.binding.BindingAction
import base.core.lib.item.ExtendItem
import base.core.lib.item.HotSearchItem
import app.core.lib.rx.RxSingleTransformers
import android.text.TextUtils

import android.app.Application

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.data.entry.discover.DiscoverExtendEntry
import com.welnetra.common.data.entry.mulu.HotSearchEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.util.HashMap

class MyDiscoverViewModel(application: Application) : BaseFootViewModel(application) {
    
    // UI状态字段
    val cancelText: ObservableField<String> = ObservableField("取消")
    val inputText: ObservableField<String> = ObservableField("")
    val showContent: ObservableBoolean = ObservableBoolean(true) // 默认显示内容
    val loading: ObservableBoolean = ObservableBoolean(false)
    val showHotList: ObservableBoolean = ObservableBoolean(true)
    val showSearchResult: ObservableBoolean = ObservableBoolean(false)
    val showProgress: ObservableField<Boolean> = ObservableField(false)
    val showEmpty: ObservableField<Boolean> = ObservableField(false)
    val submittedText: ObservableField<String> = ObservableField("")
    
    // 事件定义
    val searchEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    val keywordEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val refreshEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    val searchTextEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val loadingEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val dismissEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val clearVisible: ObservableField<Boolean> = ObservableField(false)
    val hotLoadedEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    
    /**
     * loading starts true, so any view bound to it opens in the loading state.
     */
    init {
        // 初始化加载事件
        loading.set(true)
    }
    
    // 加载命令
    val loadingCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction{ -> loadingEvent.postValue(true) })
    
    // 隐藏加载命令
    val hideLoadingCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction{ -> loadingEvent.postValue(false) })
    
    // 关闭命令
    val dismissCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction{ -> dismissEvent.postValue(true) })
    
    // 结束页面命令
    val searchCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction{ -> finish() })
    
    // 确认命令
    val confirmCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction{ ->
        if (cancelText.get() == "取消") {
            // 如果显示的是取消按钮，则触发关闭事件
            finish()
        } else {
            // 否则执行搜索逻辑
            if (!TextUtils.isEmpty(inputText.get())) {
                // Reached only when cancelText is no longer 取消 and the input is non-empty. The
                // steps match submitCommand, and submittedText is set before any event fires so
                // observers can read the submitted keyword.
                submittedText.set(inputText.get())
                refreshEvent.call()
                keywordEvent.setValue(inputText.get())
                searchTextEvent.setValue(inputText.get())
                searchEvent.call()
            }
        }
    })
    
    // 提交命令
    val submitCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction{ ->
        if (!TextUtils.isEmpty(inputText.get())) {
            // An empty or null input does nothing here. Otherwise the text is stored first, then
            // refresh, keyword, search-text and search are signalled in that fixed order.
            submittedText.set(inputText.get())
            refreshEvent.call()
            keywordEvent.setValue(inputText.get())
            searchTextEvent.setValue(inputText.get())
            searchEvent.call()
        }
    })

    /**
     * Only an empty or null string acts here: it hides results, shows the hot list and clears
     * submittedText. Non-empty typing leaves the flags unchanged.
     */
    val textChangedCommand: BindingCommand<String> = BindingCommand<String>(Callback<String>{data ->
        if (TextUtils.isEmpty(data)) {
            showSearchResult.set(false)
            showHotList.set(true)
            submittedText.set("")
        }
    })

    // 刷新命令
    val refreshCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction{ ->
        refreshEvent.call()
    })

    val hotSearchItems: ObservableArrayList<HotSearchItem> = ObservableArrayList()
    /**
     * Each hot item is bound to the layout's viewModel variable, so the row layout reads the
     * HotSearchItem itself.
     */
    val hotSearchItemBinding: ItemBinding<HotSearchItem> = ItemBinding.of<HotSearchItem>(BR.viewModel, R.layout.item_my_discover_hot)

    val extendItems: ObservableArrayList<ExtendItem> = ObservableArrayList()
    val extendItemBinding: ItemBinding<ExtendItem> = ItemBinding.of<ExtendItem>(BR.viewModel, R.layout.item_my_discover_extend)

    
    // 加载热搜缓存
    fun loadHotSearch() {
        // If the cache is null or empty, the existing items are kept rather than cleared.
        val data: MutableList<HotSearchEntry> = readData("CACHE_HOT_SEARCH_SY", HotSearchEntry::class.java)
        if (!data.isNullOrEmpty()) {
            hotSearchItems.clear()
            for (hotSearchEntry: HotSearchEntry in data) {
                val item = HotSearchItem(this, hotSearchEntry)
                hotSearchItems.add(item)
            }
        }
        // This fires whether or not the cache had data, so observers are told loading finished
        // even when the list is unchanged.
        hotLoadedEvent.call()
    }

    fun loadSearchExtend(keyword: String) {
        val param: MutableMap<String, Any> = HashMap()
        // The keyword is sent as the single kw request parameter.
        param["kw"] = keyword
        RetrofitUtil.getInstance().getDiscoverExtendList(param)
          .compose(RxSingleTransformers::toSimpleSingle)
          .compose(RxSingleTransformers::exceptionTransformers)
          .subscribe(object : SingleObserver<BaseInitResponse<List<DiscoverExtendEntry>>> {
              override fun onSubscribe(d: Disposable) {
                  // The subscription is handed to the base view model so it can be disposed with
                  // it.
                  addDisposable(d)
              }

              override fun onSuccess(resp: BaseInitResponse<List<DiscoverExtendEntry>>) {
                  // A null or empty result switches to the empty state, and any non-empty result
                  // hides it again. The suggestions of an earlier keyword go either way.
                  extendItems.clear()
                  if (resp.result.isNullOrEmpty()) {
                      showEmpty.set(true)
                  } else {
                      showEmpty.set(false)
                      // The result was checked as non-empty just above. Each entry's vod_name
                      // becomes one suggestion, paired with the requested keyword.
                      val size = resp.result!!.size
                      // The range is exclusive of size, so a result of 3 entries adds indices 0, 1
                      // and 2 in server order.
                      for (i in 0..<size) {
                          extendItems.add(ExtendItem(this@MyDiscoverViewModel, resp.result!![i]!!.vod_name, keyword))
                      }
                  }
              }

              override fun onError(e: Throwable) {
              }
          })
    }


}
