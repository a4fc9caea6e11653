package app.video.db

import com.welnetra.common.basis.init.MyApplication

/** What the user did in this day's session (e.g. the episodes played); cleared on a new day. */
class UserSession private constructor() {
    private val sp get() = MyApplication.getInstance().getSharedPreferences("user_session", 0)

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        private val INSTANCE = UserSession()

        @JvmStatic
        fun getInstance(): UserSession = INSTANCE
    }
}
