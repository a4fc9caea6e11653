package com.welnetra.common.data.database.local.table;

/** Row bean of the video_share table; it has no columns besides the _id key yet. */
public class VideoShareEntry {
}
