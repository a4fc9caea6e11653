package app.video.db

import com.welnetra.common.basis.init.MyApplication

/** What the user did in this day's session (e.g. the episodes played); cleared on a new day. */
class UserSession private constructor() {
    private val sp get() = MyApplication.getInstance().getSharedPreferences("user_session", 0)

    /** Marks a video key (video id and episode joined) as played. */
    fun markPlayed(key: String) {
        sp.edit().putBoolean("played_" + key, true).apply()
    }

    fun isPlayed(key: String): Boolean = sp.getBoolean("played_" + key, false)

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        private val INSTANCE = UserSession()

        @JvmStatic
        fun getInstance(): UserSession = INSTANCE
    }
}
