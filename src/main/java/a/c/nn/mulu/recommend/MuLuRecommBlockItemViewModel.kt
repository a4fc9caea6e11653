/*
 * Builds the row model for a recommendation module that shows a block of videos, using only the
 * module's first block. The constructor wraps each of that block's videos in a child row model and
 * joins their ids into paramKey. The row's two commands use the same block: one opens the full
 * list screen for the block's topic, and the other asks the parent list model to load more videos
 * into items, passing paramKey and the module id.
 */
package a.c.nn.mulu.recommend

import app.core.lib.base.BaseItem
import a.c.nn.binding.BindingAction
import app.core.lib.binding.BindingCommand
import me.tatarka.bindingcollectionadapter2.ItemBinding
import android.os.Bundle
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.data.entry.mulu.SouYeMultipleEntry
import com.welnetra.common.data.entry.vd.BlockListEntry
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.ui.mulu.mulu.genduo.MuLuMoreListActivity
import com.welnetra.common.ui.mulu.mulu.tj.MuLuRecommListViewModel

class MuLuRecommBlockItemViewModel : BaseItem<MuLuRecommListViewModel> {

    /**
     * The same observable instance is handed to loadMoreVideos, so whatever that call adds shows
     * in the bound nested list.
     */
    val items: ObservableList<MuLuRecommBlockVideoItemViewModel> =
        ObservableArrayList<MuLuRecommBlockVideoItemViewModel>()
    /**
     * Every child video uses one layout bound through the viewModel variable; position and item
     * play no part.
     */
    val itemBinding: ItemBinding<MuLuRecommBlockVideoItemViewModel> =
        ItemBinding.of { itemBinding, position, item ->
            itemBinding.set(
                BR.viewModel, R.layout.item_mu_lu_recomm_list_item_new
            )
        }
    val moreCommand: BindingCommand<*>
    val loadCommand: BindingCommand<*>

    val entry: SouYeMultipleEntry
    /**
     * Comma-separated ids of the first block's videos; set only when that block has videos,
     * otherwise left null.
     */
    var paramKey: String? = null

    constructor(recommListViewModel: MuLuRecommListViewModel,
                entry: SouYeMultipleEntry,
                multiType: String) : super(recommListViewModel) {
        this.entry = entry
        this.multiType = multiType
        // Opens the more-list screen, titled with the module name, for the first block's topic id.
        moreCommand = BindingCommand<Any>(BindingAction {
            var bundle=Bundle()
            bundle.putString("videoTitle", entry.module_name)
            bundle.putInt(
                "videoModuleId",
                (entry.block_list[0] as BlockListEntry).topic_id
            )
            recommListViewModel.startActivity(MuLuMoreListActivity::class.java, bundle)
        })
        loadCommand = BindingCommand<Any>(BindingAction {
            recommListViewModel.loadMoreVideos(
                this,
                (entry.block_list[0] as BlockListEntry).topic_id,
                items,
                paramKey!!,
                entry.module_id
            )
        })
        // Each video both adds a child row and extends paramKey, so both follow the same order.
        if (!entry.block_list.isNullOrEmpty()) {
            if (!(entry.block_list[0] as BlockListEntry).vod_list.isNullOrEmpty()) {
                items.clear()
                paramKey = ""
                for (i in 0..(entry.block_list[0] as BlockListEntry).vod_list.size - 1) {
                    // The last id gets no trailing comma, so ids 7, 9 and 12 give "7,9,12".
                    if (i == (entry.block_list[0] as BlockListEntry).vod_list.size - 1) {
                        paramKey += ((entry.block_list[0] as BlockListEntry).vod_list[i] as VideoDetailEntity).id
                    } else {
                        paramKey += ((entry.block_list[0] as BlockListEntry).vod_list[i] as VideoDetailEntity).id.toString() + ","
                    }
                    items.add(
                        MuLuRecommBlockVideoItemViewModel(
                            recommListViewModel,
                            (entry.block_list[0] as BlockListEntry).vod_list[i] as VideoDetailEntity,
                            entry.module_id
                        )
                    )

                }
            }
        }
    }


}
