package com.welnetra.common.data.database.local.table;

/** Row bean of the VIDEO_AD_LOOK and VIDEOLOOKTIME table; it has no columns besides the _id key yet. */
public class VideoAdLookEntity {
}
