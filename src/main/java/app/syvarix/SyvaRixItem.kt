/*
 * Builds a watch-history row whose status text init derives from the entry's duration and content
 * position. Its two commands use the isEditing flag of the shared SyvaRixViewModel: while editing,
 * a click toggles selection in that view model's lists, and otherwise it forwards the entry as a
 * play click.
 */
package app.syvarix

import app.base.ItemViewModel
import app.core.lib.binding.BindingCommand
import app.core.lib.util.TimeUtils

import androidx.databinding.ObservableField

import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry
import com.welnetra.common.ui.oneself.syvarix.SyvaRixViewModel

class SyvaRixItem(viewModel: SyvaRixViewModel, val entry: VideoLookHistoryEntry) :
    ItemViewModel<SyvaRixViewModel>(viewModel) {
    var statusText: ObservableField<String> = ObservableField("")
    var selected:ObservableField<Boolean> = ObservableField(false)

    var recordViewModel:SyvaRixViewModel
    init {
        recordViewModel = viewModel

        // A remainder of at most 100 counts as watched to the end
        if (entry.duration - entry.contentPosition <= 100L) {
            // Example: duration 5000 and position 5000 give 0 and the first text, while position
            // 4950 gives 50 and the second. A negative remainder also lands in this branch.
            if ((entry.duration - entry.contentPosition).toInt() == 0) {
                statusText.set("已观看至00:00")
            } else {
                statusText.set("已看完")
            }
        } else {
            // Example: duration 60000 and position 1000 pass a remainder of 59000 to
            // TimeUtils.formatDuration.
            statusText.set("剩余" + TimeUtils.formatDuration(entry.duration-entry.contentPosition) + "未看")
        }
    }

    // Selection only toggles while the list is in edit mode
    val selectCommand: BindingCommand<Any> = BindingCommand<Any> {
        if (recordViewModel.isEditing.get()) {
            selected.set(!selected.get()!!)
            if(selected.get()!!){
                recordViewModel.selectedItems.add(this)
                // The label changes only when this selection makes the two counts match.
                // Deselecting always resets it.
                if(recordViewModel.items.size == recordViewModel.selectedItems.size){
                    recordViewModel.selectAllText.set("取消全选")
                }
            }else{
                recordViewModel.selectedItems.remove(this)
                recordViewModel.selectAllText.set("全选")
            }
        }
    }
    val playCommand: BindingCommand<Any> = BindingCommand<Any> {
        if (!recordViewModel.isEditing.get()) {
            recordViewModel.postItemClick(entry)
        }
    }
}
