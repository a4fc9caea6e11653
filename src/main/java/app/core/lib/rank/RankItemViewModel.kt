package app.core.lib.rank

import androidx.databinding.ObservableField
import app.core.lib.binding.BindingCommand
import a.c.nn.binding.BindingAction
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.ui.rank.list.RankListViewModel

/**
 * A row of a rank list: the video at index of the given page (1-based) of size rows; its rank
 * counts on from the full pages before it. A tap hands the video to the list's videoEvent.
 */
class RankItemViewModel(
    val listViewModel: RankListViewModel,
    val video: VideoDetailEntity,
    val page: Int,
    val index: Int,
    val size: Int
) {
    val rank: Int = (page - 1) * PAGE_SIZE + index + 1
    val rankText = ObservableField(rank.toString())
    val name = ObservableField(video.vod_name ?: "")
    val score = ObservableField(video.vod_douban_score ?: "")

    val itemClick = BindingCommand<Any>(BindingAction { listViewModel.videoEvent.value = video })

    companion object {
        /** The rows of a full page of /api/topic/vod_list. */
        const val PAGE_SIZE = 20
    }
}
