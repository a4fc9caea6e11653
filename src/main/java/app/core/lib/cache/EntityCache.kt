package app.core.lib.cache

import android.content.Context
import com.google.gson.Gson

/** Whole answers kept between launches: one object per class, or a list under a key. */
object EntityCache {
    private val gson = Gson()
    private fun sp(context: Context) = context.getSharedPreferences("entity_cache", 0)

    @JvmStatic
    fun saveEntity(context: Context, entity: Any?) {
        if (entity == null) return
        sp(context).edit().putString(entity.javaClass.name, gson.toJson(entity)).apply()
    }

    @JvmStatic
    fun <T> getEntity(context: Context, clazz: Class<T>): T? =
        sp(context).getString(clazz.name, null)?.let { gson.fromJson(it, clazz) }

    @JvmStatic
    fun <T> saveList(context: Context, key: String, list: List<T>?) {
        sp(context).edit().putString(key, gson.toJson(list)).apply()
    }
}
