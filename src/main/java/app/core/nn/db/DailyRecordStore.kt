package app.core.nn.db

import com.welnetra.common.basis.init.MyApplication

/** The records that count for one day only; cleared on the first launch of a new day. */
class DailyRecordStore private constructor() {
    private val sp get() = MyApplication.getInstance().getSharedPreferences("daily_record", 0)

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        private val INSTANCE = DailyRecordStore()

        @JvmStatic
        fun getInstance(): DailyRecordStore = INSTANCE
    }
}
