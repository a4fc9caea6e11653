/*
 * Dismisses the comment dialog, then passes the entered text to replyComment as a reply to
 * activity.commentId, with 0 as the last argument.
 */
package com.welnetra.common.ui.kan

import com.welnetra.common.widget.dialogs.kan.LKanCommentDialog

class LKanCommentListener(private val activity: LKanDetailActivity) : LKanCommentDialog.OnContentListener {
    override fun onContent(content: String) {
        activity.commentDialog?.dismiss()
        activity.viewModel!!.replyComment(activity.commentId, content, 0)
    }
}
