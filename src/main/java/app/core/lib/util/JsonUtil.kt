package app.core.lib.util

import com.google.gson.Gson
import com.google.gson.JsonParser

/** JSON text to objects. */
object JsonUtil {
    private val gson = Gson()

    /** Whether text is a JSON object that reads as a cls. */
    @JvmStatic
    fun isJson(text: String?, cls: Class<*>): Boolean {
        if (text.isNullOrEmpty()) return false
        return try {
            JsonParser.parseString(text).isJsonObject && gson.fromJson(text, cls) != null
        } catch (e: RuntimeException) {
            false
        }
    }

    @JvmStatic
    fun <T> fromJson(text: String?, cls: Class<T>): T = gson.fromJson(text, cls)
}
