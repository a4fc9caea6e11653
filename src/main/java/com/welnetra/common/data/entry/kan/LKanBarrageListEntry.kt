package com.welnetra.common.data.entry.kan

/**
 * A bullet comment of a video.
 */
class LKanBarrageListEntry
