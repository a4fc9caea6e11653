/*
 * Backs a favourites list page. It loads the user's collected videos for one category from the
 * server into an observable list that is bound to item layouts, and it lets the user select items
 * and delete them. The selection lives both in selectedItems and in each item's selected flag, and
 * selectAllText doubles as the toggle state. Deleting removes items from the list at once, asks
 * the server to remove them and, on success, deletes the matching local collection rows. Reloads
 * reuse the stored category, so setTypePid should come before refreshCommand.
 */
package com.welnetra.common.ui.oneself.scenshrined.fragment

import app.core.lib.rx.RxSingleTransformers
import a.c.nn.util.ActionHelper
import app.core.lib.config.AppConfig
import com.basis.floor.basisbus.event.SingleLiveEvent
import app.core.lib.binding.BindingCommand
import me.tatarka.bindingcollectionadapter2.ItemBinding
import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.veltevan.VelteVanItem
import a.c.nn.db.VideoCollectionDao
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.data.entry.oneself.sc.VideoCollectionBeanEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class VelteVanViewModel(application: Application) : BaseFootViewModel(application) {


    /**
     * Sent as type_pid. It stays 0 until setTypePid is called, and both refreshCommand and a
     * failed delete reload with whatever value is stored here.
     */
    private var typePid: Int = 0
    val showError = ObservableBoolean(false)
    val isLoading = ObservableBoolean(true)
    val hasData = ObservableBoolean(false)
    val hasItems = ObservableBoolean(false)
    val selectAllText = ObservableField<String>("全选")
    /**
     * Refilled on every delete. A copy is passed to the request, so clearing this list later does
     * not change the ids the success callback parses.
     */
    private val delIds = mutableListOf<String>()

    /**
     * Holds the same instances as items, which is why deleteSelected can remove entries from items
     * by reference.
     */
    val selectedItems = ObservableArrayList<VelteVanItem>()
    val items = ObservableArrayList<VelteVanItem>()
    // 5 = BR.viewModel
    val itemBinding: ItemBinding<VelteVanItem> =
        ItemBinding.of(BR.viewModel, R.layout.item_my_en_shrined)
    val selectAllCommand: BindingCommand<*> = BindingCommand<Any>({
        //选择全部
        toggleSelectAll()
    })
    val deleteCommand: BindingCommand<*> = BindingCommand<Any>({
        //删除
        deleteSelected()
    })
    /** The id of the favourite tapped outside edit mode; the page opens its video. */
    val itemClickEvent = SingleLiveEvent<Int>()
    val refreshCommand: BindingCommand<*> = BindingCommand<Any>({
        reloadCollection()
    })


    /**
     * The label string itself is the toggle state. While it reads 全选, every item is marked and
     * collected, and the label flips. Otherwise every mark is cleared, selectedItems is emptied
     * and the label flips back, so changing either literal breaks the comparison.
     */
    private fun toggleSelectAll() {

        if (selectAllText.get() == "全选") {
            selectedItems.clear()
            for (item in items) {
                item.selected.set(true)
                selectedItems.add(item)
            }
            selectAllText.set("取消全选")
        } else {
            for (item in items) {
                item.selected.set(false)
                selectedItems.clear()
            }
            selectAllText.set("全选")

        }
    }

    /**
     * Items leave the visible list before the server answers. If the request fails, the reload
     * started in onError is what brings them back. hasItems only becomes false here, once the list
     * is empty.
     */
    private fun deleteSelected() {

        delIds.clear()
        for (item in selectedItems) {
            items.remove(item)
            delIds.add(item.entity.id.toString())
        }
        MySouCangDelCollection(delIds.toMutableList())
        selectedItems.clear()
        selectAllText.set("全选")


        if (items.size == 0) {
            hasItems.set(false)
        }
    }

    private fun reloadCollection() {
        loadMySouCangCollection(typePid)
    }

    /**
     * Joins the ids with commas and no trailing separator. For example, ids 3 and 7 become "3,7"
     * under the key vod_ids.
     */
    fun MySouCangDelCollection(delIdsList: MutableList<String>) {

        var vodIds: String = ""
        for (i in delIdsList.indices) {
            if (i == delIdsList.size - 1) {
                vodIds += delIdsList[i]
            } else {
                vodIds += delIdsList[i] + ","
            }
        }
        val map: MutableMap<String, Any> = HashMap()
        map["vod_ids"] = vodIds
        RetrofitUtil.getInstance().removeUserVod(map)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // Local collection rows are removed only when the server reports success; on error
                // both the server and the local database keep them, and the list is loaded again.
                override fun onSuccess(resp: BaseInitResponse<String>) {
                    if (resp.isOk()) {
                        // Each id is parsed back to an Int, which matches because deleteSelected
                        // built these strings with entity.id.toString().
                        for (feed in delIdsList) {
                            VideoCollectionDao.getInstance()
                                .delete(Integer.parseInt(feed))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    reloadCollection()
                }
            })

    }

    fun loadPage(i: Int) {
        ActionHelper.openVideoDetail(this, i, -1, 0);
    }

    /**
     *  加载收藏列表
     */
    fun loadMySouCangCollection(typePid: Int) {
        // A LinkedHashMap keeps the insertion order of the keys type, type_pid and, when present,
        // uvgl.
        val map: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        map["type"] = 1
        map["type_pid"] = typePid
        // The signature is added under uvgl only when the network type equals 18.
        if (AppConfig.getNetType() == 18) {
            map["uvgl"] = AppConfig.getSignature()
        }
        RetrofitUtil.getInstance().getVideoCollectionBeans(map)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(
                object : SingleObserver<BaseInitResponse<List<VideoCollectionBeanEntry>>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    // A non-empty result replaces items. An empty result leaves the previous items
                    // in place and sets hasData. A non-ok response falls through to the error
                    // state. In every case isLoading ends false.
                    override fun onSuccess(resp: BaseInitResponse<List<VideoCollectionBeanEntry>>) {
                        dismissLoading()
                        if (resp.isOk()) {
                            if (!resp.result.isNullOrEmpty()) {
                                hasData.set(false)
                                showError.set(false)
                                isLoading.set(false)
                                // The list is cleared first, so a reload replaces the items
                                // instead of appending to them.
                                items.clear()
                                for (entity in resp.result!!) {
                                    items.add(entity?.let { VelteVanItem(this@VelteVanViewModel, it) })
                                }
                            } else {
                                hasData.set(true)
                                showError.set(false)
                                isLoading.set(false)
                                //数据为空显示空数据 UI
                            }
                        } else {
                            hasData.set(false)
                            showError.set(true)
                            isLoading.set(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        hasData.set(false)
                        showError.set(true)
                        isLoading.set(false)
                        //加载网络错误状态
                    }
                })
    }

    /**
     * Goes through a SingleLiveEvent, so each click is delivered to the page as one event.
     */
    fun postItemClick(id: Int) {
        itemClickEvent.value = id
    }

    fun setTypePid(pid: Int) {
        typePid = pid
    }
}
