package com.welnetra.common.data.entry.mulu

import java.io.Serializable

/**
 * A hot search word. The list is cached as it came.
 */
class HotSearchEntry : Serializable {
    /** The searched word. */
    var name: String? = null
}
