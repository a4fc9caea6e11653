package com.welnetra.common.data.entry.kan

/**
 * A page of a video's comments.
 */
class LKanCommentEntry {
    var list: List<CommentBean>? = null
    var total: Int = 0
}
