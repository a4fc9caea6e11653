package app.core.lib.home

import androidx.lifecycle.MutableLiveData
import app.core.lib.base.BaseItem
import com.welnetra.common.data.entry.vd.BlockListEntry
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.ui.mulu.mulu.nr.MuLuContentListViewModel

/**
 * The banner row of a channel page: its blocks, its module id, and whether it came from the cache
 * (a cached row shows no ad among its banners). A banner tap puts the block's video in
 * vodInfoData and the router opens it.
 */
class HomeVideoSlide(
    viewModel: MuLuContentListViewModel,
    private val blockList: List<BlockListEntry>?,
    private val moduleId: Int,
    private val fromCache: Boolean,
    type: String
) : BaseItem<MuLuContentListViewModel>(viewModel) {
    private val vodInfoData = MutableLiveData<VideoDetailEntity>()
    private val router = Router()

    init {
        multiType = type
    }

    fun getBlockList(): List<BlockListEntry>? = blockList
    fun isAdHidden(): Boolean = fromCache
    fun getModuleId(): Int = moduleId
    fun getVodInfoData(): MutableLiveData<VideoDetailEntity> = vodInfoData
    fun getRouter(): Router = router

    inner class Router {
        /** Hands the video in vodInfoData to the channel page, which opens it. */
        fun openDetail() {
            viewModel.videoDetailEvent.value = vodInfoData.value
        }
    }
}
