/*
 * Holds one selectable recommendation entry. The constructor stores the block list, index, flag
 * and type, and wires selectCommand. Selecting the item copies whatever this item's own videoEvent
 * holds at that moment, possibly null, into the parent list model's video event.
 */
package a.c.nn.mulu.recommend

import app.core.lib.base.BaseItem
import a.c.nn.binding.BindingAction
import app.core.lib.binding.BindingCommand
import com.welnetra.common.data.entry.vd.BlockListEntry
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.ui.mulu.mulu.tj.MuLuRecommListViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent

class MuLuRecommSingleItemViewModel : BaseItem<MuLuRecommListViewModel> {

    /**
     * A per-item event, kept separate from the parent's; selectCommand only reads its current
     * value.
     */
    val videoEvent: SingleLiveEvent<VideoDetailEntity> = SingleLiveEvent()
    val recommendVideosEntityList: List<BlockListEntry>
    val index: Int
    val flag: Boolean
    val selectCommand: BindingCommand<*>

    constructor(recommListViewModel: MuLuRecommListViewModel,
                recommendVideosEntityList: List<BlockListEntry>,
                index: Int, flag: Boolean,
                multiType: String


    ) : super(recommListViewModel) {
        selectCommand = BindingCommand<Any>(BindingAction {
            recommListViewModel.videoEvent().setValue(videoEvent.value)

        })
        this.recommendVideosEntityList = recommendVideosEntityList
        this.multiType = multiType
        this.index = index
        this.flag = flag

    }

}
