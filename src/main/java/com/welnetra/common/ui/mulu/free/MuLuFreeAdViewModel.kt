/*
 * Builds the daily ad-free rows from AppConfig's total and watched counts and exposes them, with
 * progress and status text, to data binding. rebuildEntries refills the entries and the bound
 * items; it runs at construction, from refreshCommand and from the activity. Row clicks enter
 * through postItemClick and leave through itemClickEvent, which the activity observes.
 */
package com.welnetra.common.ui.mulu.free

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import cn.www.jiguang.BR
import cn.www.jiguang.R
import me.tatarka.bindingcollectionadapter2.ItemBinding
import a.c.nn.binding.BindingAction
import app.core.lib.binding.BindingCommand
import app.core.lib.config.AppConfig
import app.core.lib.item.ItemSouYeFreeAdListViewModel
import com.welnetra.common.data.entry.MuLuFreeAdListEntry
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent

class MuLuFreeAdViewModel(
    application: Application
) : BaseFootViewModel(application) {

    /**
     * Backing list for items. Both are cleared on each rebuild, so rows are never duplicated.
     */
    private val entries: MutableList<MuLuFreeAdListEntry> = mutableListOf<MuLuFreeAdListEntry>()

    val progressText: ObservableField<String> = ObservableField("")
    val statusText: ObservableField<String> = ObservableField("未完成")

    //给RecyclerView添加ObservableList
    val items: ObservableArrayList<ItemSouYeFreeAdListViewModel> = ObservableArrayList()

    //给RecyclerView添加ItemBinding
    val itemBinding: ItemBinding<ItemSouYeFreeAdListViewModel> = ItemBinding.of<ItemSouYeFreeAdListViewModel>(BR.viewModel, R.layout.item_mu_lu_free_ad_list)

    /**
     * Set by postItemClick; the activity observes it to start an ad.
     */
    val itemClickEvent = SingleLiveEvent<ItemSouYeFreeAdListViewModel>()

    //封装一个BindingCommand
    val refreshCommand = BindingCommand<Any>(object : BindingAction {

        override fun call() {
            rebuildEntries()
        }

    })

    init {
        rebuildEntries()
    }

    fun rebuildEntries() {
        progressText.set(
            ("每日观看" +
                    AppConfig.getTotalCount()
                        .toString() + "个视频广告后，免除当日全部位置的广告(" +
                    AppConfig.getWatchedCount().toString() + "/" + AppConfig.getTotalCount().toString() + ")")
        )
        // Status is recomputed on every rebuild, so it can return to not done.
        if (AppConfig.getWatchedCount() >= AppConfig.getTotalCount()) {
            statusText.set("已完成")
        } else {
            statusText.set("未完成")
        }
        entries.clear()
        items.clear()
        // Makes one row per unit of the total, labeled from 1. The first row gets true as its
        // fourth argument and the last row as its fifth. With a total of 3, rows 0, 1 and 2 carry
        // (true, false), (false, false) and (false, true). With a total of 1 only the first branch
        // runs. With a total of 0 or less no rows are made.
        for (i in 0 until AppConfig.getTotalCount()) {
            if (i == 0) {
                entries.add(
                    MuLuFreeAdListEntry(
                        "第${i + 1}" +
                                "个视频广告", false, i, true, false
                    )
                )
            } else if (i == AppConfig.getTotalCount() - 1) {
                entries.add(
                    MuLuFreeAdListEntry(
                        "第${i + 1}" +
                                "个视频广告", false, i, false, true
                    )
                )
            } else {
                entries.add(
                    MuLuFreeAdListEntry(
                        "第${i + 1}" +
                                "个视频广告", false, i, false, false
                    )
                )
            }
        }
        for (entry in entries) {
            items.add(ItemSouYeFreeAdListViewModel(this, entry))
        }
    }


    fun postItemClick(itemSouYeFreeAdListViewModel: ItemSouYeFreeAdListViewModel) {
        this.itemClickEvent.value = itemSouYeFreeAdListViewModel
    }

}
