/*
 * Stand-in for the reward-video loader of the "MQ" ad aggregator SDK (com.elrovel.sdk), which is
 * not served and is not rebuilt: it holds the screen, the ad id and the settings, and loads no ad
 * (an SDK with no ad fill).
 */
package com.elrovel.sdk.manager;

import android.app.Activity;

public class MQRewardVideoLoader {
    private Activity activity;
    private final String adId;
    private final MQRewardProperty property;

    public MQRewardVideoLoader(Activity activity, String adId, MQRewardProperty property) {
        this.activity = activity;
        this.adId = adId;
        this.property = property;
    }

    public void onDestroy() {
        activity = null;
    }
}
