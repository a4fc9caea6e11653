/*
 * Serializable episode record: id, collection number, title and description, two URLs, ck, a
 * token, the current time as a string, an ad flag, a vid and a check-page URL. Most server fields
 * are read-only. vod_url, orginal_url and ck also have setters, so callers can rewrite them on the
 * same instance.
 */
package com.welnetra.common.data.entry.vd;

import java.io.Serializable;

/** An episode. isView, isLoadDraw and adPosition are the player's own state, not server data. */
public class VideoDetailBean implements Serializable {
    private boolean isView;
    private boolean isLoadDraw;
    private int adPosition;
    private int id;
    private int collection;
    private String title;
    private String title_desc;
    private String vod_url;
    private String orginal_url;
    private String ck;
    private String vod_token;
    /**
     * This is kept as a String, so comparing or adding times needs parsing first.
     */
    private String cur_time;
    private int is_ad;
    private int vid;
    private String check_page_url;

    /**
     * The property-style names isView() and setView() form a bean property called view, not
     * isView, for any reader that follows bean naming.
     */
    public boolean isView() {
        return isView;
    }

    public void setView(boolean isView) {
        this.isView = isView;
    }

    public boolean isLoadDraw() {
        return isLoadDraw;
    }

    public void setLoadDraw(boolean isLoadDraw) {
        this.isLoadDraw = isLoadDraw;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public int getId() {
        return id;
    }

    public int getCollection() {
        return collection;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_desc() {
        return title_desc;
    }

    public String getVod_url() {
        return vod_url;
    }

    /**
     * This changes the instance in place. Every holder of the same bean, such as a
     * VideoDetailEntity's vod_collection list, sees the new URL.
     */
    public void setVod_url(String vod_url) {
        this.vod_url = vod_url;
    }

    public String getOrginal_url() {
        return orginal_url;
    }

    public void setOrginal_url(String orginal_url) {
        this.orginal_url = orginal_url;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getVod_token() {
        return vod_token;
    }

    public String getCur_time() {
        return cur_time;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public int getVid() {
        return vid;
    }

    public String getCheck_page_url() {
        return check_page_url;
    }
}
