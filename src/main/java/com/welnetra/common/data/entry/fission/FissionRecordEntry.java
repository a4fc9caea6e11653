/*
 * Holds a list of invited-user records. Each record exposes an int user id, a nickname and a
 * creation time kept as a raw string. There are only getters, and an unset list or string reads
 * null.
 */
package com.welnetra.common.data.entry.fission;

import java.util.List;

/** The users this user invited. */
public class FissionRecordEntry {
    private List<InvitedList> invited_list;

    public List<InvitedList> getInvited_list() {
        return invited_list;
    }

    /** One invited user. */
    public static class InvitedList {
        private int user_id;
        private String nickname;
        private String create_time;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
