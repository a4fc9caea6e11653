/*
 * Read-only profile record: invited count, VIP flag and validity, update flag, sex, birthday as a
 * string and a feedback flag. Unset int flags read 0.
 */
package com.welnetra.common.data.entry.oneself;

/** The user's profile; vip_validity is in seconds. */
public class OneSelfUserInfoEntry {
    private int invited_count;
    private int is_vip;
    /**
     * This is a long, unlike the int flags, so a seconds value above Integer.MAX_VALUE (about 2.1
     * billion) still fits.
     */
    private long vip_validity;
    private int is_update;
    private int sex;
    private String birthday;
    private int has_feedback;

    public int getInvited_count() {
        return invited_count;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public long getVip_validity() {
        return vip_validity;
    }

    public int getIs_update() {
        return is_update;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getHas_feedback() {
        return has_feedback;
    }
}
