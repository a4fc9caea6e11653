/*
 * Stand-in for the reward-video settings of the "MQ" ad aggregator SDK (com.elrovel.sdk), which is
 * not served: the user the reward is for.
 */
package com.elrovel.sdk.manager;

public class MQRewardProperty {
    private String userID;

    public MQRewardProperty setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    public String getUserID() {
        return userID;
    }
}
