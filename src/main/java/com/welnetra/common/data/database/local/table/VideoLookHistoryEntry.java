package com.welnetra.common.data.database.local.table;

/** One watched video in the history table, keyed by the video id. Columns are the fields. */
public class VideoLookHistoryEntry {
    public int id;
    public String name;
    public String coverUrl;
    /** The episode's original play url. */
    public String videoDesc;
    public int videoType;
    /** The episode's collection number. */
    public int collection;
    public long updateTime;
    /** The episode index. */
    public int current;
    public long contentPosition;
    public long duration;
    public int is_not_share;
    public int video_is_selected;

    public int getCurrent() {
        return current;
    }

    public int getCollection() {
        return collection;
    }

    public long getContentPosition() {
        return contentPosition;
    }

    public void setContentPosition(long contentPosition) {
        this.contentPosition = contentPosition;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
