package com.welnetra.common.data.entry.adenter;

/** The ad_appid config: the app ids the ad SDKs are started with. */
public class AdSysConfEntry {
    private String sdk_1;
    private String sdk_2;
    private String sdk_4;

    public String getSdk_1() {
        return sdk_1;
    }

    public String getSdk_2() {
        return sdk_2;
    }

    public String getSdk_4() {
        return sdk_4;
    }
}
