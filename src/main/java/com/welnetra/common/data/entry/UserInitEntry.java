/*
 * Mirrors the init answer as two nested beans with private snake_case fields and getters only.
 * With no setters or value constructors, values arrive only through something that writes fields
 * directly, such as a JSON mapper matching the key names. Until filled, object fields are null and
 * numbers 0.
 */
package com.welnetra.common.data.entry;

import java.util.List;

/** The answer of /api/public/init: the device's user and the app-wide settings. */
public class UserInitEntry {
    /**
     * Both are null when not filled, so a chain such as getSys_conf().getApi_conf() needs a null
     * check at each step.
     */
    private UserInfo user_info;
    private SysConf sys_conf;

    public UserInfo getUser_info() {
        return user_info;
    }

    public SysConf getSys_conf() {
        return sys_conf;
    }

    /** The user the server keeps for this device. */
    public static class UserInfo {
        private int user_id;
        private String token;
        private int login_type;
        private String create_time;

        public int getUser_id() {
            return user_id;
        }

        public String getToken() {
            return token;
        }

        public int getLogin_type() {
            return login_type;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    /** App-wide settings; times are in seconds. */
    public static class SysConf {
        /**
         * The getter hands back this same list, not a copy, so a caller that changes it changes
         * this object.
         */
        private List<ApiconfEntry> api_conf;
        private String api_url2;
        private int is_projection;
        private String website;
        private int max_view_num;
        /**
         * Seconds convert to milliseconds by multiplying by 1000, so an ad_view_time of 30 is
         * 30000 ms.
         */
        private int ad_view_time;
        private int show_ad_time;
        private int today_view_ad;
        private int ad_download_num;
        /**
         * hide_ad, is_open_1 and is_break are Strings while is_projection is an int, so these
         * flags are compared as text, not as numbers.
         */
        private String hide_ad;
        private String is_open_1;
        private String is_break;
        /**
         * Both tag fields are single Strings; no splitting into tags happens in this class.
         */
        private String feedback_tags;
        private String vod_feedback_tags;
        private int reload_count;
        private int show_open_screen_ad_time;

        public List<ApiconfEntry> getApi_conf() {
            return api_conf;
        }

        public String getApi_url2() {
            return api_url2;
        }

        public int getIs_projection() {
            return is_projection;
        }

        public String getWebsite() {
            return website;
        }

        public int getMax_view_num() {
            return max_view_num;
        }

        public int getAd_view_time() {
            return ad_view_time;
        }

        public int getShow_ad_time() {
            return show_ad_time;
        }

        public int getToday_view_ad() {
            return today_view_ad;
        }

        public int getAd_download_num() {
            return ad_download_num;
        }

        public String getHide_ad() {
            return hide_ad;
        }

        public String getIs_open_1() {
            return is_open_1;
        }

        public String getIs_break() {
            return is_break;
        }

        public String getFeedback_tags() {
            return feedback_tags;
        }

        public String getVod_feedback_tags() {
            return vod_feedback_tags;
        }

        public int getReload_count() {
            return reload_count;
        }

        public int getShow_open_screen_ad_time() {
            return show_open_screen_ad_time;
        }
    }
}
