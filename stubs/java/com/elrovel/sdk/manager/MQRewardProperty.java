/*
 * Stand-in for the reward-video ad SDK's request properties (com.elrovel.sdk.manager), which is
 * not part of this build: it keeps the user id the reward is credited to.
 */
package com.elrovel.sdk.manager;

public class MQRewardProperty {
    private String userId;

    public void setUserID(String userId) {
        this.userId = userId;
    }
}
