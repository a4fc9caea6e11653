package com.welnetra.common.data.database.local.table;

/** One downloaded episode in the download table. Columns are the fields. */
public class VideoDownloadEntity {
    /** The video id. */
    public int id;
    /** The download engine's resource id of this download. */
    public String streamid;
    public String coverUrl;
    public String complete_name;
    public String orginal_url;
    public String down_url;
    public int collection;
    public int collection_id;
    public int video_position;
    public String vod_token;
    public String cur_time;

    public int getId() {
        return id;
    }

    public String getStreamid() {
        return streamid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getComplete_name() {
        return complete_name;
    }

    public int getCollection_id() {
        return collection_id;
    }

    public String getVod_token() {
        return vod_token;
    }

    public String getCur_time() {
        return cur_time;
    }
}
