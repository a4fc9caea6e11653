/*
 * Groups a pid, mediaUid, sessionId and RewardParam into one object with public, mutable fields;
 * the constructor stores each argument as given, without checks.
 */
package app.reward.wait;

import com.alimm.tanx.core.ad.bean.RewardParam;

public class WaitQueryReward {
    public String pid;
    public String mediaUid;
    public String sessionId;
    public RewardParam rewardParam;

    public WaitQueryReward(String pid, String mediaUid, String sessionId, RewardParam rewardParam) {
        this.pid = pid;
        this.mediaUid = mediaUid;
        this.sessionId = sessionId;
        this.rewardParam = rewardParam;
    }

    @Override
    public String toString() {
        // The three strings are printed inside single quotes and rewardParam through its own
        // toString; any null field shows as the text null.
        return "WaitQueryReward{" +
                "pid='" + pid + '\'' +
                ", mediaUid='" + mediaUid + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", rewardParam=" + rewardParam +
                '}';
    }
}
