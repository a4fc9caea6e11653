package app.common.base.items

import androidx.databinding.ObservableArrayList
import android.os.Bundle
import app.core.lib.base.BaseItem
import app.core.lib.binding.BindingCommand
import a.c.nn.binding.BindingAction
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.data.entry.mulu.SouYeMultipleEntry
import com.welnetra.common.data.entry.vd.BlockListEntry
import com.welnetra.common.ui.mulu.mulu.genduo.MuLuMoreListActivity
import com.welnetra.common.ui.mulu.mulu.nr.MuLuContentListViewModel
import me.tatarka.bindingcollectionadapter2.ItemBinding

/** A channel-page row of videos (the module's first block): its title and its video cells. */
open class VideoRowItem(
    viewModel: MuLuContentListViewModel,
    val entry: SouYeMultipleEntry,
    type: String
) : BaseItem<MuLuContentListViewModel>(viewModel) {
    val items = ObservableArrayList<ChangeBatchItemViewModel>()
    val itemBinding: ItemBinding<ChangeBatchItemViewModel> = ItemBinding.of(BR.viewModel, R.layout.item_mu_lu_content_video)

    init {
        multiType = type
        val block = entry.block_list?.firstOrNull() as BlockListEntry?
        block?.vod_list?.forEach { items.add(ChangeBatchItemViewModel(viewModel, it, items.size)) }
    }
}

/** A row without title. */
class NoTitleVideoItemViewModel(viewModel: MuLuContentListViewModel, entry: SouYeMultipleEntry, type: String) :
    VideoRowItem(viewModel, entry, type)

/** The "hot" row. */
class HotVideoItemViewModel(viewModel: MuLuContentListViewModel, entry: SouYeMultipleEntry, type: String) :
    VideoRowItem(viewModel, entry, type)

/**
 * The titled row: "more" opens the topic's list under the module name; "change batch" replaces
 * its videos by others of the topic, leaving out the ids shown so far (videoIds, comma separated).
 */
class NewVideoItemViewModel(viewModel: MuLuContentListViewModel, entry: SouYeMultipleEntry, type: String) :
    VideoRowItem(viewModel, entry, type) {
    var videoIds: String = items.joinToString(",") { it.entity.id.toString() }

    val firstCommand = BindingCommand<Any>(BindingAction {
        val block = entry.block_list?.firstOrNull() as BlockListEntry? ?: return@BindingAction
        val bundle = Bundle()
        bundle.putString("videoTitle", entry.module_name)
        bundle.putInt("videoModuleId", block.topic_id)
        viewModel.startActivity(MuLuMoreListActivity::class.java, bundle)
    })

    val secondCommand = BindingCommand<Any>(BindingAction {
        val block = entry.block_list?.firstOrNull() as BlockListEntry? ?: return@BindingAction
        if (videoIds.isNotEmpty()) videoIds += ","
        viewModel.getContentChangeBatch(this, block.topic_id, items, videoIds, 0)
    })
}
