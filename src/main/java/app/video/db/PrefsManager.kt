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

    fun getInt(key: Int): Int = sp?.getInt(key.toString(), 0) ?: 0

    /** Starts the counters of a new day. */
    fun update() {
        sp?.edit()?.clear()?.apply()
    }

    companion object {
        private val INSTANCE = PrefsManager()

        @JvmStatic
        fun getInstance(): PrefsManager = INSTANCE
    }
}
