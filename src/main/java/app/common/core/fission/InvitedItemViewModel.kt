/*
 * Sets a row's two display texts once, from the invited record; a missing create time shows as
 * empty text.
 */
package app.common.core.fission

import androidx.databinding.ObservableField
import com.welnetra.common.data.entry.fission.FissionRecordEntry
import com.welnetra.common.ui.fxfission.activity.record.MyFissionRecordPageViewModel

/** A row of the promotion records: who was invited, and when. */
class InvitedItemViewModel(
    val pageViewModel: MyFissionRecordPageViewModel,
    val entry: FissionRecordEntry.InvitedList
) {
    /**
     * A null or empty nickname falls back to the user id, for example "ID:42".
     */
    val name = ObservableField<String>(
        if (entry.nickname.isNullOrEmpty()) "ID:${entry.user_id}" else entry.nickname
    )
    val time = ObservableField<String>(entry.create_time ?: "")
}
