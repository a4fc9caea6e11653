package lib.core.common.tools

import java.text.SimpleDateFormat
import java.util.Locale

/** The millis of a server time "yyyy-MM-dd HH:mm:ss"; 0 when it does not parse. */
fun parseTime(time: String?): Long =
    try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time ?: "")?.time ?: 0L
    } catch (e: java.text.ParseException) {
        0L
    }
