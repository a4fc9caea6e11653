/*
 * Serializable video record: name, picture, type, selection flag, server time, episodes, vid,
 * check-page URL, end flag, total and serial counts, score string, newest title, module id, area
 * and year. Only module_id has a setter, so it is the one field a caller can change after the
 * object is filled.
 */
package com.welnetra.common.data.entry.vd;

import java.io.Serializable;
import java.util.List;

/** A video with its episodes; server_time is in seconds, module_id is set by the home page. */
public class VideoDetailEntity implements Serializable {
    private int id;
    private String vod_name;
    private String vod_pic;
    private int type_pid;
    private int is_selected;
    /**
     * This is a long, so a seconds value past Integer.MAX_VALUE still fits.
     */
    private long server_time;
    private List<VideoDetailBean> vod_collection;
    private int vid;
    private String check_page_url;
    private int vod_isend;
    private int vod_total;
    private int vod_serial;
    private String vod_douban_score;
    private String collection_new_title;
    private int module_id;
    private String area;
    private String year;

    public int getId() {
        return id;
    }

    public String getVod_name() {
        return vod_name;
    }

    public String getVod_pic() {
        return vod_pic;
    }

    public int getType_pid() {
        return type_pid;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public long getServer_time() {
        return server_time;
    }

    /**
     * Returns this list itself, not a copy, so edits to its beans reach every holder of this
     * entity; it is null if unset.
     */
    public List<VideoDetailBean> getVod_collection() {
        return vod_collection;
    }

    public int getVid() {
        return vid;
    }

    public String getCheck_page_url() {
        return check_page_url;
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

    public String getVod_douban_score() {
        return vod_douban_score;
    }

    public String getCollection_new_title() {
        return collection_new_title;
    }

    public int getModule_id() {
        return module_id;
    }

    /**
     * Overwrites whatever module id the object came with.
     */
    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public String getArea() {
        return area;
    }

    public String getYear() {
        return year;
    }
}
