package com.welnetra.common.data.entry.kan

/**
 * A bullet comment of a video: its text and the second of the episode it belongs to.
 */
class LKanBarrageListEntry {
    var content: String? = null
    var time: Int = 0
}
