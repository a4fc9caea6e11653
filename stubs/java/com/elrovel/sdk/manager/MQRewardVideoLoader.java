/*
 * Stand-in for the reward-video ad SDK's loader (com.elrovel.sdk.manager), which is not part of
 * this build: it holds the ad id and properties; there is no SDK to load from, so it has no ad.
 */
package com.elrovel.sdk.manager;

import android.app.Activity;

public class MQRewardVideoLoader {
    private final String adId;
    private Activity activity;

    public MQRewardVideoLoader(Activity activity, String adId, MQRewardProperty property) {
        this.activity = activity;
        this.adId = adId;
    }

    public void onDestroy() {
        activity = null;
    }
}
