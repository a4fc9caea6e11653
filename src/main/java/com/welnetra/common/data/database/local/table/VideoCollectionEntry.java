package com.welnetra.common.data.database.local.table;

/** A favourite kept in the local video_collection table: the video id and its top-level type. */
public class VideoCollectionEntry {
    private int id;
    private int type_pid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType_pid() {
        return type_pid;
    }

    public void setType_pid(int type_pid) {
        this.type_pid = type_pid;
    }
}
