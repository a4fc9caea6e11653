/*
 * Loads the feedback record list from the network and exposes it to a data-bound layout.
 * loadFanKuiRecordData shows loading and sends a request with no parameters. When it completes,
 * one of showEmpty, showError or showList is set true and the other two false, and non-empty
 * results go to populateItems, which rebuilds items. itemBinding then picks a row layout for each
 * item from the type string stored in it. Each subscription's Disposable is handed to
 * addDisposable, and refreshCommand reruns the same load.
 */
package com.welnetra.common.ui.oneself.reflect.viewmodel

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import app.base.BaseVideoItem
import me.tatarka.bindingcollectionadapter2.ItemBinding
import app.core.lib.binding.BindingCommand
import app.reflect.ReflectRecordContentItem
import app.reflect.ReflectRecordItem
import app.core.lib.rx.RxSingleTransformers
import cn.www.jiguang.R
import com.welnetra.common.data.entry.oneself.reflect.ReflectRecordEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class ReflectRecordViewModel(application: Application) : ToolbarCommonViewModel(application) {

    /**
     * All three flags start false, and each empty, filled or failed load sets exactly one of them
     * true.
     */
    var showError = ObservableField<Boolean>(false)
    var showEmpty = ObservableField<Boolean>(false)
    var showList = ObservableField<Boolean>(false)


    //LiveData
    var messageEvent = SingleLiveEvent<String>()

    init {
        rightText.set("反馈记录")
    }

    //用来封装ViewModel item
    var items: ObservableArrayList<BaseVideoItem<*>> = ObservableArrayList<BaseVideoItem<*>>()

    //使用ItemBinding给布局传递数据
    var itemBinding: ItemBinding<BaseVideoItem<*>> =
        ItemBinding.of<BaseVideoItem<*>> { itemBinding, position, item ->
            bindItemLayout(
                itemBinding,
                position,
                item
            )
        }


    // 加载数据 反馈记录
    fun loadFanKuiRecordData() {
        showLoading()
        // An empty map, so the request carries no parameters.
        val paramsMap: Map<String, Any> = HashMap()
        RetrofitUtil.getInstance().getReflectRecords(paramsMap)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object :
                SingleObserver<BaseInitResponse<List<ReflectRecordEntry>>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(response: BaseInitResponse<List<ReflectRecordEntry>>) {
                    dismissLoading()
                    if (response.isOk) {
                        // A null result and an empty list are both treated as having no records.
                        if (response.result.isNullOrEmpty()) {
                            showEmpty.set(true)
                            showError.set(false)
                            showList.set(false)
                        } else {
                            showEmpty.set(false)
                            showError.set(false)
                            showList.set(true)
                            populateItems(response.result.toMutableList())
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    showEmpty.set(false)
                    showError.set(true)
                    showList.set(false)
                }
            })
    }

    /**
     * Puts one header item first, then one content item per entry carrying the entry's index. For
     * example, 3 entries give 4 items: the header at position 0 and indices 0 to 2 at positions 1
     * to 3. Rows are collected first, so items sees one clear and one bulk add rather than a
     * change per row.
     */
    fun populateItems(response: MutableList<ReflectRecordEntry>) {
        val tempArr = ArrayList<BaseVideoItem<*>>()
        run {
            tempArr.add(
                ReflectRecordItem(
                    this@ReflectRecordViewModel,
                    "TYPE_FEEDBACK_FIRST"
                )
            )
            for (x in 0 until response.size) {
                tempArr.add(
                    ReflectRecordContentItem(
                        this@ReflectRecordViewModel,
                        response[x],
                        "TYPE_FEEDBACK_NEXT",
                        x
                    )
                )
            }
        }
        items.clear()
        items.addAll(tempArr)
    }




    //刷新
    val refreshCommand = BindingCommand<Void> { this@ReflectRecordViewModel.loadFanKuiRecordData() }

    //返回
    val backCommand = BindingCommand<Void> { this@ReflectRecordViewModel.finish() }

    companion object {
        // 给布局传递数据
        fun bindItemLayout(
            itemBinding: ItemBinding<*>,
            position: Int,
            viewModel: BaseVideoItem<*>?
        ) {
            // A null item yields the string "null", which matches no branch, so like any unknown
            // type it gets no layout set here.
            val type: String = viewModel?.getItemType().toString()
            when (type) {
                "TYPE_FEEDBACK_FIRST" -> itemBinding[5] =
                    R.layout.item_my_reflect_content_record_first
                "TYPE_FEEDBACK_NEXT" -> itemBinding[5] =
                    R.layout.item_my_reflect_content_record
            }
        }
    }

}
