package app.core.nn.utils

import android.content.ClipboardManager
import android.content.Context

/** Reads the clipboard, where a shared invite link leaves "#invited#CODE#@#". */
object InviteReader {
    @JvmStatic
    fun read(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }
}
