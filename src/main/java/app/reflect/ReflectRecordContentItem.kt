package app.reflect

import app.base.MultiItemViewModel
import com.welnetra.common.data.entry.oneself.reflect.ReflectRecordEntry
import com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectRecordViewModel

/** A row of the feedback records: one feedback the user sent, at position index. */
class ReflectRecordContentItem(viewModel: ReflectRecordViewModel, val entry: ReflectRecordEntry, multiType: String, val index: Int) :
    MultiItemViewModel<ReflectRecordViewModel>(viewModel) {
    init {
        this.multiType = multiType
    }
}
