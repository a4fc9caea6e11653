package a.c.nn.mulu.recommend

import app.core.lib.base.BaseItem
import app.core.lib.binding.BindingCommand
import a.c.nn.binding.BindingAction
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.ui.mulu.mulu.tj.MuLuRecommListViewModel

/** A video cell of a recommend row; a tap hands the video (with its module id) to the list, which opens it. */
open class MuLuRecommVideoItemViewModel(
    viewModel: MuLuRecommListViewModel,
    val entity: VideoDetailEntity,
    val moduleId: Int
) : BaseItem<MuLuRecommListViewModel>(viewModel) {
    val itemClick = BindingCommand<Any>(BindingAction {
        entity.module_id = moduleId
        viewModel.videoEvent().value = entity
    })
}

/** A video cell of a recommend block row ("change batch" replaces these). */
class MuLuRecommBlockVideoItemViewModel(viewModel: MuLuRecommListViewModel, entity: VideoDetailEntity, moduleId: Int) :
    MuLuRecommVideoItemViewModel(viewModel, entity, moduleId)
