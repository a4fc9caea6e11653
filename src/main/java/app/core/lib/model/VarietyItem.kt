package app.core.lib.model

import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.ui.kan.LKanDetailViewModel

/** An episode row of a variety show: the title with its subtitle. */
class VarietyItem(viewModel: LKanDetailViewModel, bean: VideoDetailBean, position: Int) :
    VideoItem(viewModel, bean, position) {
    init {
        if (!bean.title_desc.isNullOrEmpty()) title.set(bean.title + " " + bean.title_desc)
    }
}
