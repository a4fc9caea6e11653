package app.core.lib.util

import lib.core.common.tools.parseTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Server times ("yyyy-MM-dd HH:mm:ss") to millis, and millis to a date "yyyy-MM-dd". */
object TimeUtils {
    @JvmStatic
    fun toTimestamp(time: String?): Long = parseTime(time)

    /** A play time in millis as "mm:ss", or "HH:mm:ss" from an hour on. */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }

    @JvmStatic
    fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))
}
