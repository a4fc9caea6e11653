/*
 * Builds a full-width, scrollable popup that lists a drama's episodes, with the title above them
 * when a detail is given. Tapping a row posts a ScrollEvent on the event bus with that episode's
 * adPosition and list index, then dismisses the popup. Handling the event is left to whoever
 * listens for it.
 */
package com.welnetra.common.widget.dialogs.tiny

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import app.core.lib.bus.EventBus
import app.state.ScrollEvent
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.data.entry.vd.VideoDetailEntity

/**
 * The episode list under the drama's title: one row per episode (the current one marked); a
 * choice sends the pager to the episode's page (ScrollEvent(page, episode index)) and closes.
 */
class DropDownPopup(activity: Activity, episodes: MutableList<VideoDetailBean>, curEpisode: Int, detail: VideoDetailEntity?) :
    PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.parseColor("#EE222222"))
        // A null detail only drops the heading row. The index i posted below counts episodes
        // alone, so it never includes this row.
        if (detail != null) {
            list.addView(row(activity, detail.vod_name ?: "", Color.GRAY))
        }
        for (i in episodes.indices) {
            val bean = episodes[i]
            // curEpisode is compared with the list index, not with collection. For example,
            // curEpisode 2 highlights the third episode row, whatever collection number that row
            // shows.
            val item = row(activity, "第${bean.collection}集  ${bean.title ?: ""}", if (i == curEpisode) Color.YELLOW else Color.WHITE)
            item.setOnClickListener {
                // The page comes first and the episode index second, in the order ScrollEvent's
                // constructor takes them.
                EventBus.getInstance().post(ScrollEvent(bean.adPosition, i))
                dismiss()
            }
            list.addView(item)
        }
        val scroll = ScrollView(activity)
        scroll.addView(list)
        contentView = scroll
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside the popup close it. The transparent drawable keeps the list's own translucent
        // colour visible.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The padding is in raw pixels, so rows look smaller on denser screens.
     */
    private fun row(activity: Activity, text: String, color: Int): TextView {
        val view = TextView(activity)
        view.text = text
        view.setTextColor(color)
        view.setPadding(32, 24, 32, 24)
        return view
    }
}
