package com.welnetra.common.data.entry.fission;

import java.util.List;

/** The user's invite data; rewards are in seconds of ad-free time. */
public class FissionEntry {
    private String wx_app_url;
    private String invited_by;
    private int invited_count;
    private long invited_reward;
    private List<InvitedConf> invited_conf;

    public String getWx_app_url() {
        return wx_app_url;
    }

    public String getInvited_by() {
        return invited_by;
    }

    public int getInvited_count() {
        return invited_count;
    }

    public long getInvited_reward() {
        return invited_reward;
    }

    public List<InvitedConf> getInvited_conf() {
        return invited_conf;
    }

    /** An extra reward for reaching invited_user invites; 0 means lifetime. */
    public static class InvitedConf {
        private int invited_user;
        private long invited_reward_vip;

        public int getInvited_user() {
            return invited_user;
        }

        public long getInvited_reward_vip() {
            return invited_reward_vip;
        }
    }
}
