package app.core.lib.config

import android.content.SharedPreferences
import com.welnetra.common.basis.init.MyApplication

/** The app's persisted settings and user state, kept in the shared preferences "app_config". */
object AppConfig {
    private val sp: SharedPreferences
        get() = MyApplication.getInstance().getSharedPreferences("app_config", 0)

    private fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    // launch
    @JvmStatic fun getLaunchStep(): Int = sp.getInt("launch_step", 0)
    @JvmStatic fun setLaunchStep(step: Int) = put("launch_step", step)
    @JvmStatic fun getLastOpenTime(): Long = sp.getLong("last_open_time", 0L)
    @JvmStatic fun setLastOpenTime(time: Long) = put("last_open_time", time)
    @JvmStatic fun setRetentionState(state: Int) = put("retention_state", state)
    @JvmStatic fun getSavedDate(): String? = sp.getString("saved_date", null)
    @JvmStatic fun setSavedDate(date: String) = put("saved_date", date)
    @JvmStatic fun getLastCheckDate(): String? = sp.getString("last_check_date", null)
    @JvmStatic fun getSavedInviteDate(): String? = sp.getString("invite_date", null)
    @JvmStatic fun setResetFlag(flag: Int) = put("reset_flag", flag)
    @JvmStatic fun getLocalVpn(): Boolean = sp.getBoolean("local_vpn", false)
    @JvmStatic fun setLocalVpn(on: Boolean) = put("local_vpn", on)
    @JvmStatic fun getUserAgent(): String = sp.getString("ua", "") ?: ""
    @JvmStatic fun setUserAgent(ua: String?) = put("ua", ua)

    // daily counters, reset on the first launch of a day
    @JvmStatic fun setFlagA(value: Int) = put("flag_a", value)
    @JvmStatic fun setFlagB(value: Int) = put("flag_b", value)
    @JvmStatic fun setFlagC(value: Int) = put("flag_c", value)
    @JvmStatic fun setFlagD(value: Int) = put("flag_d", value)
    @JvmStatic fun setFlagE(value: Int) = put("flag_e", value)
    @JvmStatic fun setFlagF(value: Boolean) = put("flag_f", value)
    @JvmStatic fun setFlagG(value: Int) = put("flag_g", value)
    @JvmStatic fun setLastSyncTime(time: Long) = put("last_sync_time", time)

    // ads
    @JvmStatic fun getAdShowState(): Int = sp.getInt("ad_show_state", 0)
    @JvmStatic fun setAdShowState(state: Int) = put("ad_show_state", state)
    /** Whether the splash ad position has been shown from the cache already. */
    @JvmStatic fun isAdPositionCached(): Boolean = sp.getBoolean("ad_position_cached", false)
    /** The ad SDK's state: 0 no SDK id, 1 started, 2 its ids could not be had (asked again). */
    @JvmStatic fun getAdState(): Int = sp.getInt("ad_state", 0)
    @JvmStatic fun setAdState(state: Int) = put("ad_state", state)
    @JvmStatic fun isAdClosed(): Boolean = sp.getInt("hide_ad", 0) == 1
    @JvmStatic fun setHideAd(value: Int) = put("hide_ad", value)
    @JvmStatic fun getCacheTag(): String? = sp.getString("cache_tag", null)
    @JvmStatic fun setCacheTag(tag: String?) = put("cache_tag", tag)
    @JvmStatic fun getLastAdTime(): Long = sp.getLong("last_ad_time", 0L)
    @JvmStatic fun setLastAdTime(time: Long) = put("last_ad_time", time)

    // user
    @JvmStatic fun getDeviceId(): String? = sp.getString("device_id", null)
    @JvmStatic fun getUserId(): Int = sp.getInt("user_id", 0)
    @JvmStatic fun setUserId(id: Int) = put("user_id", id)
    @JvmStatic fun getToken(): String = sp.getString("token", "") ?: ""
    @JvmStatic fun setToken(token: String?) = put("token", token)
    @JvmStatic fun setDeviceId(id: String?) = put("device_id", id)
    /** 1 once an account logged in or registered; 0 for the device's guest. */
    @JvmStatic fun getLoginStatus(): Int = sp.getInt("login_status", 0)
    @JvmStatic fun setLoginStatus(status: Int) = put("login_status", status)
    @JvmStatic fun setSessionKey(key: String?) = put("session_key", key)
    @JvmStatic fun setAccount(account: String?) = put("account", account)
    @JvmStatic fun getNickname(): String = sp.getString("nickname", "") ?: ""
    @JvmStatic fun setNickname(name: String?) = put("nickname", name)
    @JvmStatic fun getHeadImg(): String = sp.getString("head_img", "") ?: ""
    @JvmStatic fun setHeadImg(url: String?) = put("head_img", url)
    @JvmStatic fun setLoginType(type: Int) = put("login_type", type)
    @JvmStatic fun getUserCreateTime(): String? = sp.getString("create_time", null)
    @JvmStatic fun setUserCreateTime(time: String?) = put("create_time", time)
    @JvmStatic fun setNewUserFlag(flag: Int) = put("new_user_flag", flag)
    @JvmStatic fun setRegisterFlag(flag: Int) = put("register_flag", flag)
    @JvmStatic fun getIsQsn(): Boolean = sp.getBoolean("qsn", false)
    @JvmStatic fun setQsn(on: Boolean) = put("qsn", on)
    @JvmStatic fun setUserType(type: Int) = put("user_type", type)

    // playing statistics
    /** Millis of video watched. */
    @JvmStatic fun getIsVip(): Boolean = sp.getBoolean("vip", false)
    /** The user type; 18 marks a user whose requests carry the signature (uvgl). */
    @JvmStatic fun getNetType(): Int = sp.getInt("user_type", 0)
    @JvmStatic fun getSignature(): String = sp.getString("signature", "") ?: ""

    // playing statistics
    /** Millis of video watched. */
    @JvmStatic fun getWatchTime(): Long = sp.getLong("watch_time", 0L)
    @JvmStatic fun setWatchTime(ms: Long) = put("watch_time", ms)
    @JvmStatic fun getDownloadCount(): Int = sp.getInt("download_count", 0)
    @JvmStatic fun getTotalPlayCount(): Int = sp.getInt("total_play_count", 0)
    @JvmStatic fun getPlayCount(): Int = sp.getInt("play_count", 0)

    // sys_conf of the init answer
    @JvmStatic fun getApiUrl(): String = sp.getString("api_url", "") ?: ""
    @JvmStatic fun setApiUrl(url: String?) = put("api_url", url)
    /** 1: the detail screen offers casting. */
    @JvmStatic fun getIsProjection(): Int = sp.getInt("is_projection", 0)
    @JvmStatic fun setIsProjection(value: Int) = put("is_projection", value)
    @JvmStatic fun setWebsite(value: String?) = put("website", value)
    @JvmStatic fun setMaxViewNum(value: Int) = put("max_view_num", value)
    @JvmStatic fun setAdViewTime(value: Int) = put("ad_view_time", value)
    @JvmStatic fun setShowAdTime(value: Int) = put("show_ad_time", value)
    @JvmStatic fun setTodayViewAd(value: Int) = put("today_view_ad", value)
    @JvmStatic fun setAdDownloadNum(value: Int) = put("ad_download_num", value)
    @JvmStatic fun setIsOpen1(value: Boolean) = put("is_open_1", value)
    @JvmStatic fun setIsBreak(value: String?) = put("is_break", value)
    @JvmStatic fun getFeedbackTags(): String = sp.getString("feedback_tags", "") ?: ""
    @JvmStatic fun setFeedbackTags(value: String?) = put("feedback_tags", value)
    @JvmStatic fun getVodFeedbackTags(): String = sp.getString("vod_feedback_tags", "") ?: ""
    @JvmStatic fun setVodFeedbackTags(value: String?) = put("vod_feedback_tags", value)
    @JvmStatic fun setReloadCount(value: Int) = put("reload_count", value)
    @JvmStatic fun setShowOpenScreenAdTime(value: Int) = put("show_open_screen_ad_time", value)
    @JvmStatic fun setP2pConfig(value: String?) = put("p2p_config", value)
    @JvmStatic fun getP2pConfig(): String? = sp.getString("p2p_config", null)

    // user info (/api/user/info)
    @JvmStatic fun setVip(vip: Boolean) = put("vip", vip)
    @JvmStatic fun setIsUpdate(value: Int) = put("is_update", value)
    @JvmStatic fun setSex(sex: String) = put("sex", sex)
    @JvmStatic fun setBirthday(birthday: String?) = put("birthday", birthday)
    // short-drama player
    @JvmStatic fun getMaxViewNum(): Int = sp.getInt("max_view_num", 0)
    @JvmStatic fun getTodayViewAd(): Int = sp.getInt("today_view_ad", 0)
    /** Seconds a play URL stays good; the player asks for a fresh one when they run out. */
    @JvmStatic fun getCountdownSeconds(): Long = sp.getLong("countdown_seconds", 600L)
    @JvmStatic fun getPlayMode(): Int = sp.getInt("play_mode", 0)
    @JvmStatic fun getAdPlayMode(): Int = sp.getInt("ad_play_mode", 0)
    @JvmStatic fun getIntervalSec(): Int = sp.getInt("interval_sec", 0)
    @JvmStatic fun getMinIntervalSec(): Long = sp.getLong("min_interval_sec", 0L)

    // ad-free page: a set number of video ads watched a day frees all ad positions for the day
    @JvmStatic fun getTotalCount(): Int = sp.getInt("free_ad_total", 3)
    @JvmStatic fun getWatchedCount(): Int = sp.getInt("free_ad_watched", 0)
    @JvmStatic fun setWatchedCount(count: Int) = put("free_ad_watched", count)
    @JvmStatic fun isAllAdFree(): Boolean = sp.getBoolean("all_ad_free", false)
    @JvmStatic fun setAllAdFree(free: Boolean) = put("all_ad_free", free)
    /** The class name of the screen on top (see PageKeys). */
    @JvmStatic fun getCurrentPage(): String =
        app.core.lib.stack.ActivityStack.getInstance()?.topActivity?.javaClass?.name ?: ""
}
