package com.welnetra.common.data.entry.oneself.reflect

/**
 * A feedback the user sent: its text, the chosen tag, the uploaded image's file name and when it
 * was sent.
 */
class ReflectRecordEntry {
    var content: String? = null
    var tags: String? = null
    var imgs: String? = null
    var create_time: String? = null
}
