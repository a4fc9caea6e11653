/*
 * Formats today and parses yyyy-MM-dd dates with a new formatter per call, so none is shared
 * between threads.
 */
package app.core.nn.support

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the settings store them: "yyyy-MM-dd". */
object TimeUtil {
    private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    @JvmStatic
    fun today(): String = format().format(Date())

    /**
     * Null becomes empty text and throws ParseException.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseMillis(date: String?): Long = format().parse(date ?: "")!!.time
}
