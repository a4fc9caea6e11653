/*
 * Dismisses the report popup, then posts the tag and content through postComment with 1 as the
 * first argument, the current video id, the source id and two empty strings.
 */
package com.welnetra.common.ui.kan

import a.c.nn.comment.ReportPopupWindow

class LKanTagListener(private val activity: LKanDetailActivity) :
    ReportPopupWindow.ReportListener {
    override fun onSend(tag: String, content: String) {
        activity.popupWindow?.dismiss()
        activity.viewModel!!.postComment(
            1,
            tag, content,
            activity.videoEntity!!.id,
            activity.currentSourceId,
            "", ""
        )
    }
}
