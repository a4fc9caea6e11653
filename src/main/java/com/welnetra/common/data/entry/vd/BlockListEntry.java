/*
 * Serializable read-only block: banner picture and text, a jump type and URL, one video, a topic
 * id and a video list. vod_info and vod_list both use VideoDetailEntity, so single-video blocks
 * and list blocks share one type; whichever is unset reads null.
 */
package com.welnetra.common.data.entry.vd;

import java.io.Serializable;
import java.util.List;

/** A block of a home module: a banner that jumps by jump_type, or a topic's videos. */
public class BlockListEntry implements Serializable {
    private String banner_pic;
    private String content;
    private int jump_type;
    private String jump_url;
    private VideoDetailEntity vod_info;
    private int topic_id;
    private List<VideoDetailEntity> vod_list;

    public String getBanner_pic() {
        return banner_pic;
    }

    public String getContent() {
        return content;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public VideoDetailEntity getVod_info() {
        return vod_info;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public List<VideoDetailEntity> getVod_list() {
        return vod_list;
    }
}
