package app.video.db

import android.content.SharedPreferences
import com.welnetra.common.basis.init.MyApplication

/** The app's counters (ad shows and the like), stored under int keys; reset on a new day. */
class PrefsManager private constructor() {
    private var sp: SharedPreferences? = null

    /** Opens the store; called once at launch. */
    fun initialize() {
        if (sp == null) sp = MyApplication.getInstance().getSharedPreferences("prefs_manager", 0)
    }


    /** Starts the counters of a new day. */
    fun update() {
        sp?.edit()?.clear()?.apply()
    }

    private fun prefs(): SharedPreferences {
        initialize()
        return sp!!
    }

    /** The counter stored under a key. */
    fun getInt(key: Int): Int = prefs().getInt(key.toString(), 0)

    fun setInt(key: Int, value: Int) {
        prefs().edit().putInt(key.toString(), value).apply()
    }

    /** The splash-ad shows of the day (key 28). */
    fun setSplashAdShowCount(count: Int) = setInt(SPLASH_AD_SHOW_COUNT, count)

    /** The ad shows of the day, stored under the key given. */
    fun getAdShowCount(key: Int): Int = getInt(key)

    /** The ad shows of the day (key 100). */
    fun setAdShowCount(count: Int) = setInt(AD_SHOW_COUNT, count)

    companion object {
        const val SPLASH_AD_SHOW_COUNT = 28
        const val AD_SHOW_COUNT = 100
        /** The index in ad_position_10 of the drama ad shown last. */
        const val DRAMA_AD_INDEX = 23
        /** The drama's reward-ad shows of the day. */
        const val DRAMA_REWARD_SHOW_COUNT = 29
        /** The drama's feed-ad shows of the day. */
        const val DRAMA_FEED_SHOW_COUNT = 102

        private val INSTANCE = PrefsManager()

        @JvmStatic
        fun getInstance(): PrefsManager = INSTANCE
    }
}
