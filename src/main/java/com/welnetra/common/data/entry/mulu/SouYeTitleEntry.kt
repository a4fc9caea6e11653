package com.welnetra.common.data.entry.mulu

import java.io.Serializable

/**
 * A channel tab of the home page: its id (the channel_id of its page's requests) and its name.
 * The list is cached as it came.
 */
class SouYeTitleEntry : Serializable {
    var id: Int = 0
    var name: String? = null
}
