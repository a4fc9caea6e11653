package app.core.lib.model

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.core.lib.binding.BindingCommand
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.ui.kan.LKanDetailViewModel

/** An episode row of the detail screen (series, anime): its title, whether it plays, and the tap that chooses it. */
open class VideoItem(val viewModel: LKanDetailViewModel, val bean: VideoDetailBean, val position: Int) {
    val title = ObservableField(bean.title ?: "")
    val playing = ObservableBoolean(false)
    val clickCommand = BindingCommand<Any> { viewModel.chooseEpisode(position) }
}
