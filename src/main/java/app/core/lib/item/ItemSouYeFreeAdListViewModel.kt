package app.core.lib.item

import androidx.databinding.ObservableField
import app.core.lib.binding.BindingCommand
import a.c.nn.binding.BindingAction
import com.welnetra.common.data.entry.MuLuFreeAdListEntry
import com.welnetra.common.ui.mulu.free.MuLuFreeAdViewModel

/** A row of the ad-free page: shows its entry's label; a tap is passed to the page. */
class ItemSouYeFreeAdListViewModel(val viewModel: MuLuFreeAdViewModel, val entry: MuLuFreeAdListEntry) {
    val title = ObservableField(entry.title)

    val itemClick = BindingCommand<Any>(BindingAction { viewModel.postItemClick(this) })
}
