package app.core.lib.cache

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.welnetra.common.basis.init.MyApplication

/** Lists the screens show before their request answers, kept as JSON under a key ("CACHE_..."). */
object CacheUtil {
    private val gson = Gson()
    private val sp get() = MyApplication.getInstance().getSharedPreferences("data_cache", 0)

    @JvmStatic
    fun writeData(key: String, data: List<*>?) {
        sp.edit().putString(key, gson.toJson(data)).apply()
    }

    @JvmStatic
    fun <T> readData(key: String, clazz: Class<T>): MutableList<T> {
        val json = sp.getString(key, null) ?: return ArrayList()
        val array = JsonParser.parseString(json)
        if (!array.isJsonArray) return ArrayList()
        return array.asJsonArray.mapTo(ArrayList()) { gson.fromJson(it, clazz) }
    }
}
