package com.welnetra.common.data.entry

/** A row of the ad-free page: its label, whether it is watched, its slot and whether it is the first or last row. */
class MuLuFreeAdListEntry(
    var title: String,
    var finished: Boolean,
    var index: Int,
    var isFirst: Boolean,
    var isLast: Boolean
)
