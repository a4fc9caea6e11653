package app.core.lib.util

import android.content.Context
import java.io.File
import java.util.Locale

/** The app's cache: the internal and external cache folders and the player's "_hc" folder. */
object CacheManager {
    private fun folders(context: Context): List<File> = listOfNotNull(
        context.cacheDir, context.externalCacheDir, context.getExternalFilesDir("")?.let { File(it, "_hc") })

    private fun size(file: File): Long =
        if (file.isDirectory) (file.listFiles() ?: emptyArray()).sumOf { size(it) } else file.length()

    /** The cache size as the settings show it, e.g. "0.0B", "12.5KB", "3.2MB". */
    @JvmStatic
    fun cacheSizeText(context: Context): String {
        val bytes = folders(context).sumOf { size(it) }.toDouble()
        return when {
            bytes < 1024 -> String.format(Locale.US, "%.1fB", bytes)
            bytes < 1024 * 1024 -> String.format(Locale.US, "%.1fKB", bytes / 1024)
            bytes < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.1fMB", bytes / 1024 / 1024)
            else -> String.format(Locale.US, "%.1fGB", bytes / 1024 / 1024 / 1024)
        }
    }

    /** Empties the internal and external cache folders. */
    @JvmStatic
    fun clearCache(context: Context) {
        for (dir in listOfNotNull(context.cacheDir, context.externalCacheDir)) {
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
