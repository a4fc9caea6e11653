package com.welnetra.common.data.entry.kan

/**
 * The share data of a video.
 */
class LKanShareDataEntry
