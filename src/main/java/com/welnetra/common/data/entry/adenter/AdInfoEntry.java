/*
 * Holds one list of ad slots per position number the server sends. Only positions 1 to 5, 8, 10,
 * 12, 16, 18 and 20 have fields, so any other position in the answer has no place here.
 */
package com.welnetra.common.data.entry.adenter;

import java.io.Serializable;
import java.util.List;

/** The ad positions of /api/ad/get_list, each a list of ad slots. */
public class AdInfoEntry implements Serializable {
    /**
     * A position the answer leaves out stays null, not an empty list, so callers check for null
     * before size() or get().
     */
    private List<AdInfoDetailEntry> ad_position_1;
    private List<AdInfoDetailEntry> ad_position_2;
    private List<AdInfoDetailEntry> ad_position_3;
    private List<AdInfoDetailEntry> ad_position_4;
    private List<AdInfoDetailEntry> ad_position_5;
    private List<AdInfoDetailEntry> ad_position_8;
    private List<AdInfoDetailEntry> ad_position_10;
    private List<AdInfoDetailEntry> ad_position_12;
    private List<AdInfoDetailEntry> ad_position_16;
    private List<AdInfoDetailEntry> ad_position_18;
    private List<AdInfoDetailEntry> ad_position_20;

    /**
     * Each getter returns the stored list itself, so changes made by a caller show in this entry,
     * and in MyApplication.adInfoEntry when that is the same object.
     */
    public List<AdInfoDetailEntry> getAd_position_1() {
        return ad_position_1;
    }

    public List<AdInfoDetailEntry> getAd_position_2() {
        return ad_position_2;
    }

    public List<AdInfoDetailEntry> getAd_position_3() {
        return ad_position_3;
    }

    public List<AdInfoDetailEntry> getAd_position_4() {
        return ad_position_4;
    }

    public List<AdInfoDetailEntry> getAd_position_5() {
        return ad_position_5;
    }

    public List<AdInfoDetailEntry> getAd_position_8() {
        return ad_position_8;
    }

    public List<AdInfoDetailEntry> getAd_position_10() {
        return ad_position_10;
    }

    public List<AdInfoDetailEntry> getAd_position_12() {
        return ad_position_12;
    }

    public List<AdInfoDetailEntry> getAd_position_16() {
        return ad_position_16;
    }

    public List<AdInfoDetailEntry> getAd_position_18() {
        return ad_position_18;
    }

    public List<AdInfoDetailEntry> getAd_position_20() {
        return ad_position_20;
    }
}
