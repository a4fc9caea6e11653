/*
 * Holds the watched-history entries as SyvaRixItem wrappers and runs edit mode, selection and
 * deletion for the list. loadHistory fills items from HistoryDao and gives each item this view
 * model. The right toolbar button switches edit mode on and off. selectedItems follows each item's
 * selected flag, and deleteCommand removes the selected items from both the list and the database.
 */
package com.welnetra.common.ui.oneself.syvarix

import app.core.lib.binding.BindingCommand
import app.video.db.HistoryDao
import app.syvarix.SyvaRixItem
import me.tatarka.bindingcollectionadapter2.ItemBinding
import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry
import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent

class SyvaRixViewModel(application: Application) : ToolbarCommonViewModel(application) {
    /**
     * Switched by onRightClick. deleteCommand also turns it off once the list is empty.
     */
    val isEditing= ObservableBoolean(false)
    val selectAllText = ObservableField("全选")
    val itemClickEvent = SingleLiveEvent<VideoLookHistoryEntry>()
    /**
     * Holds the latest query result and is read only inside loadHistory.
     */
    private var historyList: List<VideoLookHistoryEntry> = ArrayList()
    /**
     * A subset of items. Both commands and onRightClick keep it matching each item's selected
     * flag.
     */
    val selectedItems = ObservableArrayList<SyvaRixItem>()

    init {
        rightText.set("观看历史")
        rightVisible.set(true)
    }

    override fun onRightClick() {
        super.onRightClick()
        // Leaving edit mode clears both the set and every item's flag, so entering edit mode again
        // starts with nothing marked.
        if(isEditing.get()){
            editLabel.set("编辑")
            isEditing.set(false)
            selectedItems.clear()
            for (item in items){
                item.selected.set(false)
            }

        }else{
            editLabel.set("取消")
            isEditing.set(true)
        }

    }

    fun postItemClick(entity: VideoLookHistoryEntry) {
        itemClickEvent.setValue(entity)
    }


    /**
     * This is initialised after the init block runs, so init must not touch it.
     */
    val items = ObservableArrayList<SyvaRixItem>()
    val itemBinding = ItemBinding.of<SyvaRixItem>(BR.viewModel, R.layout.item_my_pass_record);
    val deleteCommand = BindingCommand<Any>{
        // For example, with 3 items of which 2 are selected, both selected items are removed from
        // items and deleted through HistoryDao, leaving 1 item. The selection is cleared after the
        // loop.
        for (item in selectedItems){
            items.remove(item)
            HistoryDao.getInstance().delete(item.entry)
        }
        selectedItems.clear()
        // Deleting the last entry hides the right button and leaves edit mode.
        if(items.size==0){
            rightVisible.set(false)
            isEditing.set(false)
        }
    }
    val selectAllCommand=BindingCommand<Any>{
        // The branch is chosen by the current label text, not by counting selected items. For
        // example, when the label is "全选" and there are 4 items, all 4 are marked, selectedItems
        // holds 4, and the label switches to "取消全选".
        if(selectAllText.get()=="全选"){
            selectedItems.clear()
            for (item in items){
                item.selected.set(true)
                selectedItems.add(item)
            }
            selectAllText.set("取消全选")
        }else{
            for (item in items){
                item.selected.set(false)
                selectedItems.clear()
            }
            selectAllText.set("全选")
        }
    }
    fun loadHistory(){
        // The DAO query runs on whichever thread calls loadHistory.
        historyList=HistoryDao.getInstance().queryHistory()
        if(historyList.isEmpty()){
            rightVisible.set(false)
        }else{
            rightVisible.set(true)
        }
        // Items are rebuilt from scratch, so earlier SyvaRixItem objects and their selected
        // flags are dropped.
        items.clear()
        for (entry in historyList) {
            val item = SyvaRixItem(this,entry)
            items.add(item)
        }
    }
}
