/*
 * Drives a filterable, paged content list for one channel, chosen by typeId.
 * loadContentChannelFilter fetches channel entries; updateFilterEntries turns them into
 * filterTypeList rows and, for the first entry, starts page one and fills the type, area, year and
 * sort option lists. Each on*Selected handler keeps one row selected, stores the choice in its
 * filter string and reloads page one through loadContentResult, which sends all four strings with
 * typeId and pageNumber. Visibility fields and SingleLiveEvents report outcomes to the view;
 * filterAllSelected blocks selections while a refresh is pending.
 */
package com.welnetra.common.ui.choose.activity

import app.core.base.item.ChooseContentFilterItemModel
import app.core.base.item.ChooseContentFilterTypeItemModel
import app.core.base.item.ChooseContentResultItemModel
import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import a.c.nn.util.ActionHelper
import app.core.lib.util.NetUtils
import android.text.TextUtils
import app.core.lib.binding.BindingCommand
import app.core.lib.stats.StatsLogger
import me.tatarka.bindingcollectionadapter2.ItemBinding

import android.app.Application

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.data.entry.choose.ChooseResultFilterEntry
import com.welnetra.common.data.entry.choose.ChooseTypeItemEntry
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.discover.MyDiscoverActivity
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class ChooseContentPageViewModel(application: Application) : BaseFootViewModel(application) {

    /**
     * Next page to request. Refreshing loads reset it to 1, and it is incremented after each ok
     * answer that carries a result list, even an empty one.
     */
    private var pageNumber = 1

    // 频道类目id：1_电影；2_电视剧；3_综艺；4_动漫；31_短剧
    var typeId = 1

    var titleText = ObservableField<String>()
    //筛选条件
    var area = ""
    var type = ""
    var year = ""
    var sort = ""

    /**
     * Busy flag that starts as true, so every selection handler ignores taps until the first load
     * answers.
     */
    val filterAllSelected = ObservableField(true)
    val errorVisible = ObservableField(false)
    /**
     * The page starts in the loading state; the request callbacks below switch between the error,
     * empty and content states.
     */
    val loadingVisible = ObservableField(true)
    val contentVisible = ObservableField(false)
    val emptyVisible = ObservableField(false)

    val clearListEvent = SingleLiveEvent<Void>()
    val noMoreEvent = SingleLiveEvent<Void>()
    val loadedEvent = SingleLiveEvent<Void>()
    val refreshEvent = SingleLiveEvent<Void>()
    val filterChangedEvent = SingleLiveEvent<Void>()
    val messageEvent = SingleLiveEvent<Int>()
    val loadMoreEvent = SingleLiveEvent<Void>()

    val resultList = ObservableArrayList<ChooseContentResultItemModel>()
    /**
     * Every result row binds its item model to the viewModel variable of
     * item_choose_content_result.
     */
    val resultBinding: ItemBinding<ChooseContentResultItemModel> =
            ItemBinding.of<ChooseContentResultItemModel> { itemBinding, position, item -> itemBinding.set(BR.viewModel, R.layout.item_choose_content_result) }

    val filterTypeList = ObservableArrayList<ChooseContentFilterTypeItemModel>()
    val filterTypeBinding: ItemBinding<ChooseContentFilterTypeItemModel> =
            ItemBinding.of<ChooseContentFilterTypeItemModel> { itemBinding, position, item -> itemBinding.set(BR.viewModel, R.layout.item_choose_content_type) }

    //类型
    val typeList = ObservableArrayList<ChooseContentFilterItemModel>()
    /**
     * The type, area, year and sort lists share one row layout. Rows differ only by the list they
     * sit in and by the constant that each update*List method passes to the row model.
     */
    val typeBinding: ItemBinding<ChooseContentFilterItemModel> =
            ItemBinding.of<ChooseContentFilterItemModel> { itemBinding, position, item -> itemBinding.set(BR.viewModel, R.layout.item_choose_content_type_common) }
    //地区
    val areaList = ObservableArrayList<ChooseContentFilterItemModel>()
    val areaBinding: ItemBinding<ChooseContentFilterItemModel> =
            ItemBinding.of<ChooseContentFilterItemModel> { itemBinding, position, item -> itemBinding.set(BR.viewModel, R.layout.item_choose_content_type_common) }
    //年份
    val yearList = ObservableArrayList<ChooseContentFilterItemModel>()
    val yearBinding: ItemBinding<ChooseContentFilterItemModel> =
            ItemBinding.of<ChooseContentFilterItemModel> { itemBinding, position, item -> itemBinding.set(BR.viewModel, R.layout.item_choose_content_type_common) }
    //排序
    val sortList = ObservableArrayList<ChooseContentFilterItemModel>()
    val sortBinding: ItemBinding<ChooseContentFilterItemModel> =
            ItemBinding.of<ChooseContentFilterItemModel> { itemBinding, position, item -> itemBinding.set(BR.viewModel, R.layout.item_choose_content_type_common) }

    /**
     * Reloads page one with the current filters.
     */
    val refreshCommand: BindingCommand<*> = BindingCommand<Any>({ this.loadContentResult(true) })

    val myDiscoverCommand: BindingCommand<*> = BindingCommand<Any>({ startActivity(MyDiscoverActivity::class.java) })

    /**
     * Starts over from the filter request. Without a network, only a toast is shown. Otherwise,
     * unless isFastClick reports a rapid repeat, the four filters are cleared and the loading
     * state shows again.
     */
    val retryCommand: BindingCommand<*> = BindingCommand<Any>({
        if (!NetUtils.isNetworkConnected(getApplication())) {
            StatsLogger.showToast("网络不可用，请检查网络")
            return@BindingCommand
        }
        if (!NetUtils.isFastClick()) {
            errorVisible.set(false)
            loadingVisible.set(true)
            area = ""
            type = ""
            year = ""
            sort = ""
            loadContentChannelFilter()
        }
    })

    /**
     * 更改筛选条件
     */
    fun onFilterEntrySelected(core: Int, entry: ChooseResultFilterEntry) {
        // Selections are ignored while filterAllSelected is true: from the start of a refreshing
        // load in loadContentResult until its answer.
        if (filterAllSelected.get() == true) {
            return
        }
        // Single-select pass. The tapped row is selected if it was not, and every other row is
        // cleared. Tapping the row that is already selected returns at its index, so nothing
        // reloads. For example, with rows 0 to 2 and row 1 already selected, tapping row 1 clears
        // row 0 and then returns at i = 1.
        for (i in filterTypeList.indices) {
            if (core == i && !filterTypeList[core].selected.get()!!) {
                filterTypeList[core].selected.set(true)
                continue
            }
            if (core != i) {
                filterTypeList[i].selected.set(false)
            } else {
                return
            }
        }
        // Switching channel drops all four filter values. The option lists are then rebuilt from
        // the new entry's msg items, whose name picks the list (type, area, year or sort); any
        // other name is skipped.
        this.area = ""
        this.type = ""
        this.year = ""
        this.sort = ""
        if (entry.msg != null && !entry.msg.isEmpty()) {
            for (j in entry.msg.indices) {
                if ((entry.msg[j] as ChooseTypeItemEntry).name == "type") {
                    updateTypeList((entry.msg[j] as ChooseTypeItemEntry).data)
                } else if ((entry.msg[j] as ChooseTypeItemEntry).name == "area") {
                    updateAreaList((entry.msg[j] as ChooseTypeItemEntry).data)
                } else if ((entry.msg[j] as ChooseTypeItemEntry).name == "year") {
                    updateYearList((entry.msg[j] as ChooseTypeItemEntry).data)
                } else if ((entry.msg[j] as ChooseTypeItemEntry).name == "sort") {
                    updateSortList((entry.msg[j] as ChooseTypeItemEntry).data)
                }
            }
        }
        // Page one is requested with the emptied filters after the view is told that the filter
        // changed.
        emptyVisible.set(false)
        contentVisible.set(true)
        filterChangedEvent.call()
        loadContentResult(true)
    }

    /**
     * @param position 选中的类型位置
     */
    fun onTypeSelected(position: Int, data: String) {
        if (filterAllSelected.get() == true) {
            return
        }
        // Same single-select pass as in onFilterEntrySelected.
        for (i in typeList.indices) {
            if (position == i && !typeList[position].selected.get()!!) {
                typeList[position].selected.set(true)
                continue
            }
            if (position != i) {
                typeList[i].selected.set(false)
            } else {
                return
            }
        }
        // Picking 全部 stores an empty string, so no type restriction is sent. Results are cleared
        // at once rather than on the page-one answer.
        this.type = if (data == "全部") "" else data
        resultList.clear()
        emptyVisible.set(false)
        contentVisible.set(true)
        filterChangedEvent.call()
        loadContentResult(true)
    }


    fun onAreaSelected(position: Int, data: String) {
        if (filterAllSelected.get()!!) {
            return
        }
        for (i in areaList.indices) {
            if (position == i && !areaList[position].selected.get()!!) {
                areaList[position].selected.set(true)
                continue
            }
            if (position != i) {
                areaList[i].selected.set(false)
            } else {
                return
            }
        }
        // As with type, 全部 maps to an empty area.
        this.area = if (data == "全部") "" else data
        emptyVisible.set(false)
        resultList.clear()
        contentVisible.set(true)
        filterChangedEvent.call()
        loadContentResult(true)
    }


    fun onYearSelected(position: Int, data: String) {
        if (filterAllSelected.get()!!) {
            return
        }
        for (i in yearList.indices) {
            if (position == i && !yearList[position].selected.get()!!) {
                yearList[position].selected.set(true)
                continue
            }
            if (position != i) {
                yearList[i].selected.set(false)
            } else {
                return
            }
        }
        // As with type, 全部 maps to an empty year.
        this.year = if (data == "全部") "" else data
        emptyVisible.set(false)
        resultList.clear()
        contentVisible.set(true)
        filterChangedEvent.call()
        loadContentResult(true)
    }


    fun onSortSelected(position: Int, data: String) {
        if (filterAllSelected.get()!!) {
            return
        }
        for (i in sortList.indices) {
            if (position == i && !sortList[position].selected.get()!!) {
                sortList[position].selected.set(true)
                continue
            }
            if (position != i) {
                sortList[i].selected.set(false)
            } else {
                return
            }
        }
        // Here the placeholder text is 排序 rather than 全部; any other text is sent as the sort
        // value.
        this.sort = if (data == "排序") "" else data
        emptyVisible.set(false)
        resultList.clear()
        contentVisible.set(true)
        filterChangedEvent.call()
        loadContentResult(true)
    }

    /**
     * 加载地区列表
     */
    fun updateAreaList(entry: List<String>) {
        areaList.clear()
        for ((index, str) in entry.withIndex()) {
            // The row gets its position as index. Each builder passes its own constant as the last
            // argument: 1 for type, 2 for area, 3 for year and 4 for sort.
            areaList.add(ChooseContentFilterItemModel(this, str, index, 2))
        }
    }

    /**
     * 加载频道列表
     */
    fun updateFilterEntries(entry: List<ChooseResultFilterEntry>) {
        filterTypeList.clear()
        for (i in entry.indices) {
            val filterEntry = entry[i]
            // Each channel row gets its index and the current typeId.
            val model = ChooseContentFilterTypeItemModel(this, filterEntry, i, typeId)
            filterTypeList.add(model)
            // Only the first entry starts a load and fills the option lists; later entries only
            // add rows. The load starts before the lists are filled, so it uses the filter strings
            // as they stand at that moment.
            if (i == 0) {
                contentVisible.set(true)
                loadContentResult(true)
                if (filterEntry.msg == null || filterEntry.msg.isEmpty())
                    continue
                //筛选结果
                for (j in filterEntry.msg.indices) {
                    if ((filterEntry.msg[j] as ChooseTypeItemEntry).name == "type") {
                        updateTypeList((filterEntry.msg[j] as ChooseTypeItemEntry).data)
                    } else if ((filterEntry.msg[j] as ChooseTypeItemEntry).name == "area") {
                        updateAreaList((filterEntry.msg[j] as ChooseTypeItemEntry).data)
                    } else if ((filterEntry.msg[j] as ChooseTypeItemEntry).name == "year") {
                        updateYearList((filterEntry.msg[j] as ChooseTypeItemEntry).data)
                    } else if ((filterEntry.msg[j] as ChooseTypeItemEntry).name == "sort") {
                        updateSortList((filterEntry.msg[j] as ChooseTypeItemEntry).data)
                    }
                }
            }
        }
    }

    /**
     * 加载排序列表
     */
    fun updateSortList(entry: List<String>) {
        sortList.clear()
        for ((index, str) in entry.withIndex()) {
            sortList.add(ChooseContentFilterItemModel(this, str, index, 4))
        }
    }

    /**
     * 动态拼接返回的标题
     */
    fun buildTitleText(): String {
        // The title starts with the channel name for typeId 1, 2, 3, 4 or 31, and each non-empty
        // filter follows after a space. For typeId 2, type A, empty area, year 2020 and empty
        // sort, the result is 电视剧 A 2020. An unknown typeId adds no name, so the text then starts
        // with a space.
        val sb = StringBuilder()
        when (typeId) {
            1 -> sb.append("电影")
            2 -> sb.append("电视剧")
            3 -> sb.append("综艺")
            4 -> sb.append("动漫")
            31 -> sb.append("短剧")
        }
        sb.append(if (TextUtils.isEmpty(type)) "" else " $type")
            .append(if (TextUtils.isEmpty(area)) "" else " $area")
            .append(if (TextUtils.isEmpty(year)) "" else " $year")
            .append(if (TextUtils.isEmpty(sort)) "" else " $sort")
        return sb.toString()
    }

    /**
     * 加载类目列表
     */
    fun updateTypeList(entry: List<String>) {
        typeList.clear()
        for ((index, str) in entry.withIndex()) {
            typeList.add(ChooseContentFilterItemModel(this, str, index, 1))
        }
    }

    /**
     * 加载年份列表
     */
    fun updateYearList(entry: List<String>) {
        yearList.clear()
        for ((index, str) in entry.withIndex()) {
            yearList.add(ChooseContentFilterItemModel(this, str, index, 3))
        }
    }

    /**
     * 获取筛选条件
     */
    fun loadContentChannelFilter() {
        // Fetches the channel entries, retries through RetryHandler and passes the Single through
        // the two shared transformers; the subscription is registered with addDisposable.
        RetrofitUtil.getInstance().getChooseResultFilters().retryWhen(RetryHandler())
                .compose { upstream -> RxSingleTransformers.toSimpleSingle(upstream) }
                .compose { upstream -> RxSingleTransformers.exceptionTransformers(upstream) }
                .subscribe(object : SingleObserver<BaseInitResponse<List<ChooseResultFilterEntry>>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(entryBaseInitResponse: BaseInitResponse<List<ChooseResultFilterEntry>>) {
                        errorVisible.set(false)
                        loadingVisible.set(false)
                        // A null or empty list shows the error state, because there is nothing to
                        // build the page from.
                        if (entryBaseInitResponse.result == null || entryBaseInitResponse.result.isEmpty()) {
                            loadingVisible.set(false)
                            errorVisible.set(true)
                            return
                        }
                        updateFilterEntries(entryBaseInitResponse.result)
                    }

                    override fun onError(throwable: Throwable) {
                        loadingVisible.set(false)
                        errorVisible.set(true)
                    }
                })

    }

    /**
     * @param isRefresh 是否是刷新界面
     * 加载视频详情
     */
    fun loadContentResult(isRefresh: Boolean) {
        // A refresh restarts at page one and raises the busy flag. A load-more call, made with
        // false, leaves both unchanged.
        if (isRefresh) {
            pageNumber = 1
            filterAllSelected.set(true)
        }
        // Example: a refresh with type A and the other filters empty sends type_id = typeId, type
        // = A, empty area, year and sort, and pn = 1.
        val parameter = HashMap<String, Any>()
        parameter["type_id"] = typeId
        parameter["type"] = type
        parameter["area"] = area
        parameter["year"] = year
        parameter["sort"] = sort
        parameter["pn"] = pageNumber
        RetrofitUtil.getInstance().getVideoDetailByParam(parameter)
                .retryWhen(RetryHandler())
                .compose { upstream -> RxSingleTransformers.toSimpleSingle(upstream) }
                .compose { upstream -> RxSingleTransformers.exceptionTransformers(upstream) }
                .subscribe(object : SingleObserver<BaseInitResponse<List<VideoDetailEntity>>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(entryBaseInitResponse: BaseInitResponse<List<VideoDetailEntity>>) {
                        filterAllSelected.set(false)
                        // An ok answer with a null result only lowers the busy flag and changes
                        // nothing else.
                        if (entryBaseInitResponse.isOk) {
                            if (entryBaseInitResponse.result != null) {
                                // Page one replaces the current list, and later pages append to
                                // it.
                                if (pageNumber == 1) {
                                    resultList.clear()
                                }
                                if (isRefresh)
                                    clearListEvent.call()
                                contentVisible.set(true)
                                errorVisible.set(false)
                                // An empty page one switches to the empty state. Any empty page
                                // fires noMoreEvent.
                                if (entryBaseInitResponse.result == null || entryBaseInitResponse.result.isEmpty()) {
                                    if (pageNumber == 1) {
                                        contentVisible.set(false)
                                        emptyVisible.set(true)
                                    }
                                    noMoreEvent.call()
                                } else {
                                    emptyVisible.set(false)
                                    for (i in entryBaseInitResponse.result.indices) {
                                        resultList.add(ChooseContentResultItemModel(this@ChooseContentPageViewModel, entryBaseInitResponse.result[i]!!))
                                    }
                                }
                                // After page one, pageNumber becomes 2, and the next
                                // loadContentResult(false) sends 2 as pn.
                                pageNumber++
                                loadedEvent.call()
                            }
                        } else {
                            // A not-ok answer shows the empty state rather than the error state.
                            clearListEvent.call()
                            emptyVisible.set(true)
                            loadingVisible.set(false)
                            errorVisible.set(false)
                            contentVisible.set(false)
                        }
                    }

                    // A failed request shows the error state. Its retry command reloads the
                    // filters from scratch.
                    override fun onError(throwable: Throwable) {
                        filterAllSelected.set(false)
                        emptyVisible.set(false)
                        loadingVisible.set(false)
                        errorVisible.set(true)
                        contentVisible.set(false)
                    }
                })
    }

    /**
     * 加入/移除片单
     */
    fun toggleFavorite(entity: VideoDetailEntity) {
        // Passes the id, -1 and is_selected to ActionHelper.openVideoDetail, unless isFastClick
        // reports a rapid repeat.
        if (!NetUtils.isFastClick()) {
            ActionHelper.openVideoDetail(this, entity.id, -1, entity.is_selected)
        }
    }
}
