package app.core.lib.util

import java.util.Locale

/** A byte count as B, KB, MB or GB. */
object ByteFormatter {
    @JvmStatic
    fun format(bytes: Long): String = when {
        bytes < 1024 -> "${bytes}B"
        bytes < 1024L * 1024 -> String.format(Locale.US, "%.1fKB", bytes / 1024.0)
        bytes < 1024L * 1024 * 1024 -> String.format(Locale.US, "%.1fMB", bytes / 1024.0 / 1024)
        else -> String.format(Locale.US, "%.2fGB", bytes / 1024.0 / 1024 / 1024)
    }
}
