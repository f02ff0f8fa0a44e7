/*
 * Stores app settings in one private SharedPreferences file, behind a process-wide instance from
 * getInstance. get converts whatever is stored into the type of the caller's default, and put
 * chooses the editor method from the value's runtime type. String lists and navigation menus are
 * saved as Gson JSON strings through put. fromJsonList reads them back and falls back to an empty
 * list. All writes use apply, so they are asynchronous on disk but visible to later reads at once.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import cynonix.com.smartconnect.net.bean.GetNavMenuResp

/**
 * Key-value store shared by the whole app. put and remove return this instance, so writes can be
 * chained.
 */
class SharedPreferencesUtil private constructor(private val appContext: Context) {

    private val prefs: SharedPreferences =
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    /**
     * Returns the stored value converted to the type of [default], or [default] when the key is
     * missing or cannot be converted. A null default reads the value as String?.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String?, default: T): T {
        // A missing key returns the default before any conversion.
        val stored = prefs.all[key] ?: return default
        // Example: the stored string "42" with an Int default gives 42 through toIntOrNull, while
        // "abc" gives null and so the default. A stored Long with an Int default is narrowed with
        // toInt.
        val value: Any? = when (default) {
            null, is String -> stored.toString()
            is Boolean -> stored as? Boolean ?: stored.toString().toBooleanStrictOrNull()
            is Int -> (stored as? Number)?.toInt() ?: stored.toString().toIntOrNull()
            is Long -> (stored as? Number)?.toLong() ?: stored.toString().toLongOrNull()
            is Float -> (stored as? Number)?.toFloat() ?: stored.toString().toFloatOrNull()
            is Set<*> -> stored as? Set<*>
            else -> stored
        }
        // The cast is unchecked; with an unlisted default type, the stored value is returned as it
        // is.
        return (value ?: default) as T
    }

    /**
     * A null value removes the key. Types SharedPreferences cannot hold are saved as their
     * toString().
     */
    fun put(key: String?, value: Any?): SharedPreferencesUtil {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value.mapTo(HashSet()) { it.toString() })
            else -> editor.putString(key, value.toString())
        }
        // apply writes asynchronously; put and remove return at once.
        editor.apply()
        return this
    }

    fun remove(key: String?): SharedPreferencesUtil {
        prefs.edit().remove(key).apply()
        return this
    }

    fun saveStringList(key: String, list: List<String>) {
        put(key, gson.toJson(list))
    }

    fun getStringList(key: String): List<String> {
        return fromJsonList(key, object : TypeToken<List<String>>() {})
    }

    fun saveNavMenuList(key: String, list: List<GetNavMenuResp>) {
        put(key, gson.toJson(list))
    }

    fun getNavMenuList(key: String): List<GetNavMenuResp> {
        return fromJsonList(key, object : TypeToken<List<GetNavMenuResp>>() {})
    }

    /**
     * Missing, blank or unreadable JSON gives an empty list.
     */
    private fun <E> fromJsonList(key: String, type: TypeToken<List<E>>): List<E> {
        // Reading with a null default returns the stored value as a String, or null when the key
        // is missing.
        val json = get<String?>(key, null)
        if (json.isNullOrBlank()) return emptyList()
        return try {
            // Gson returns null for the JSON text "null", and filterNotNull drops null entries, so
            // ["a", null] reads as ["a"].
            gson.fromJson(json, type)?.filterNotNull() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    companion object {
        // The single preferences file behind every key saved through this class.
        private const val PREFS_NAME = "app_shared_prefs"

        @Volatile
        private var instance: SharedPreferencesUtil? = null

        /**
         * The instance is tied to the application context; it is rebuilt only if a different
         * application context is passed, for example after the process gets a new Application.
         */
        fun getInstance(context: Context): SharedPreferencesUtil {
            val appContext = context.applicationContext ?: context
            // Lock-free fast path; the check is repeated inside synchronized so concurrent first
            // calls build only one instance.
            instance?.let { if (it.appContext === appContext) return it }
            return synchronized(this) {
                instance?.takeIf { it.appContext === appContext }
                    ?: SharedPreferencesUtil(appContext).also { instance = it }
            }
        }
    }
}
