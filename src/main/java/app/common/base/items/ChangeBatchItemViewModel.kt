package app.common.base.items

import app.core.lib.base.BaseItem
import app.core.lib.binding.BindingCommand
import a.c.nn.binding.BindingAction
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.ui.mulu.mulu.nr.MuLuContentListViewModel

/** One video cell of a channel-page row; a tap opens the video. */
class ChangeBatchItemViewModel(
    viewModel: MuLuContentListViewModel,
    val entity: VideoDetailEntity,
    val position: Int
) : BaseItem<MuLuContentListViewModel>(viewModel) {
    val itemClick = BindingCommand<Any>(BindingAction { viewModel.videoDetailEvent.value = entity })
}
