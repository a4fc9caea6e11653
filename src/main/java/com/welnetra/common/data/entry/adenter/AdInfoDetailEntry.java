package com.welnetra.common.data.entry.adenter;

import java.io.Serializable;

/** One ad slot of a position: where the ad comes from and how often it may show. */
public class AdInfoDetailEntry implements Serializable {
    private int ad_id;
    private int ad_type;
    private int ad_source_id;
    private String sdk_ad_id;
    private int num;
    private int new_user_has_ad;
    private int interval_time;

    public int getAd_id() {
        return ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public int getAd_source_id() {
        return ad_source_id;
    }

    public String getSdk_ad_id() {
        return sdk_ad_id;
    }

    public int getNum() {
        return num;
    }

    public int getNew_user_has_ad() {
        return new_user_has_ad;
    }

    public int getInterval_time() {
        return interval_time;
    }
}
