package a.c.nn.mulu

import app.core.lib.base.BaseItem
import app.core.lib.binding.BindingCommand
import a.c.nn.binding.BindingAction
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.ui.mulu.mulu.genduo.MuLuMoreListViewModel

/** A video of a topic's "more" list; a tap opens it. */
class MuLuMoreItemViewModel(viewModel: MuLuMoreListViewModel, val entity: VideoDetailEntity) :
    BaseItem<MuLuMoreListViewModel>(viewModel) {
    val itemClick = BindingCommand<Any>(BindingAction { viewModel.toggleSelected(entity) })
}
