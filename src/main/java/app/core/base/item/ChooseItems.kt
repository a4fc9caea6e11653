package app.core.base.item

import androidx.databinding.ObservableField
import app.core.lib.base.BaseItem
import app.core.lib.binding.BindingCommand
import a.c.nn.binding.BindingAction
import com.welnetra.common.data.entry.choose.ChooseResultFilterEntry
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.ui.choose.activity.ChooseContentPageViewModel

/** A channel tab of the filter page, selected while it is the page's channel (typeId). A tap switches to its channel. */
class ChooseContentFilterTypeItemModel(
    viewModel: ChooseContentPageViewModel, val entry: ChooseResultFilterEntry, val index: Int, typeId: Int
) : BaseItem<ChooseContentPageViewModel>(viewModel) {
    val selected = ObservableField(entry.id == typeId)
    val itemClick = BindingCommand<Any>(BindingAction {
        if (viewModel.filterAllSelected.get() == true || selected.get() == true) return@BindingAction
        viewModel.typeId = entry.id
        viewModel.onFilterEntrySelected(index, entry)
    })
}

/** A filter chip (kind 1 type, 2 area, 3 year, 4 sort); the first ("全部" / "排序") starts selected. */
class ChooseContentFilterItemModel(
    viewModel: ChooseContentPageViewModel, val text: String, val index: Int, val kind: Int
) : BaseItem<ChooseContentPageViewModel>(viewModel) {
    val selected = ObservableField(index == 0)
    val itemClick = BindingCommand<Any>(BindingAction {
        when (kind) {
            1 -> viewModel.onTypeSelected(index, text)
            2 -> viewModel.onAreaSelected(index, text)
            3 -> viewModel.onYearSelected(index, text)
            4 -> viewModel.onSortSelected(index, text)
        }
    })
}

/** A video of the filter results; a tap opens it. */
class ChooseContentResultItemModel(viewModel: ChooseContentPageViewModel, val entity: VideoDetailEntity) :
    BaseItem<ChooseContentPageViewModel>(viewModel) {
    val itemClick = BindingCommand<Any>(BindingAction { viewModel.toggleFavorite(entity) })
}
