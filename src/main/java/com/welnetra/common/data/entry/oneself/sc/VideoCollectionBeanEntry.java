/*
 * Read-only favourite record: id, name, parent type, score as a string, the vod_isend, vod_total
 * and vod_serial ints, and the newest title. Each field repeats one of VideoDetailEntity's under
 * the same name, but this type is neither Serializable nor related to that class.
 */
package com.welnetra.common.data.entry.oneself.sc;

/** A favourite video as the favourites page lists it. */
public class VideoCollectionBeanEntry {
    private int id;
    private String vod_name;
    private int type_pid;
    private String vod_douban_score;
    private int vod_isend;
    private int vod_total;
    private int vod_serial;
    private String collection_new_title;

    public int getId() {
        return id;
    }

    public String getVod_name() {
        return vod_name;
    }

    public int getType_pid() {
        return type_pid;
    }

    public String getVod_douban_score() {
        return vod_douban_score;
    }

    public int getVod_isend() {
        return vod_isend;
    }

    public int getVod_total() {
        return vod_total;
    }

    public int getVod_serial() {
        return vod_serial;
    }

    public String getCollection_new_title() {
        return collection_new_title;
    }
}
