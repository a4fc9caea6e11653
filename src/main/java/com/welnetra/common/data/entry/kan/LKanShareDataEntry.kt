package com.welnetra.common.data.entry.kan

/**
 * The share data of a video: the link and the text offered with it.
 */
class LKanShareDataEntry {
    var share_url: String? = null
    var share_text: String? = null
}
