package com.welnetra.common.ui.kan

import a.c.nn.comment.u16f1u16f1u1c80

class LKanTagListener(private val activity: LKanDetailActivity) :
    u16f1u16f1u1c80.u16f1u16f1u16f1 {
    override fun ᛱᛱᛱ(tag: String, content: String) {
        // Closes the popup first, then posts the tag and content. Throws if viewModel or
        // videoEntity is null.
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
