package com.welnetra.common.data.entry.kan;

/** The video just added to the favourites. */
public class CollectionLKanVideoEntry {
    private int vod_id;
    private int type_pid;

    public int getVod_id() {
        return vod_id;
    }

    public int getType_pid() {
        return type_pid;
    }
}
