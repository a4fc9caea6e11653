package app.core.lib.cache

import app.core.lib.config.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.welnetra.common.basis.init.MyApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Lists the screens show before their request answers, kept as JSON under a key ("CACHE_..."). */
object CacheUtil {
    private val gson = Gson()
    private val sp get() = MyApplication.getInstance().getSharedPreferences("data_cache", 0)

    @JvmStatic
    fun writeData(key: String, data: List<*>?) {
        sp.edit().putString(key, gson.toJson(data)).apply()
    }

    /** Marks the cached lists as fetched fresh today (true), or leaves the mark as it is (false: the cache was shown). */
    @JvmStatic
    fun setCacheFlag(fresh: Boolean) {
        if (fresh) AppConfig.setCacheTag(today())
    }

    /** Whether the cache tag is of an earlier day than today (or missing). */
    @JvmStatic
    fun isCacheExpired(tag: String?): Boolean = tag != today()

    /** Whether the cached lists were fetched fresh today. */
    @JvmStatic
    fun isCacheValid(): Boolean = !isCacheExpired(AppConfig.getCacheTag())

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    @JvmStatic
    fun <T> readData(key: String, clazz: Class<T>): MutableList<T> {
        val json = sp.getString(key, null) ?: return ArrayList()
        val array = JsonParser.parseString(json)
        if (!array.isJsonArray) return ArrayList()
        return array.asJsonArray.mapTo(ArrayList()) { gson.fromJson(it, clazz) }
    }
}
