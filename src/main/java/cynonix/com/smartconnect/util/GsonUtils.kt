package cynonix.com.smartconnect.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * Gson 通用工具类：支持基础类型、复杂对象、泛型集合的序列化/反序列化
 * 已解决泛型擦除问题（用 TypeToken 适配复杂类型）
 */
object GsonUtils {

    // 1. 全局 Gson 实例（懒加载+默认配置，避免重复创建）
    //   - 格式化 JSON 输出（方便调试）
    //   - 处理 null 值（避免 JSON 丢失 null 字段）
    //   - 禁用 HTML 转义（避免 <、> 等符号被转义为 \u003c）
    private val defaultGson: Gson by lazy {
        GsonBuilder()
            .setPrettyPrinting() // 格式化 JSON
            .serializeNulls()     // 序列化 null 字段
            .disableHtmlEscaping()// 禁用 HTML 转义（避免特殊字符被转义）
            .create()
    }

    // 2. 对外暴露全局 Gson 实例（可直接获取使用，适配特殊需求）
    val gson: Gson
        get() = defaultGson

    // --------------------------
    // 序列化方法（对象 → JSON 字符串）
    // --------------------------
    /**
     * 序列化任意对象（基础类型/复杂对象/泛型集合）为 JSON 字符串
     * @param obj 可空对象：为 null 时返回 "null" 字符串
     * @param pretty 是否格式化输出（true：带缩进，false：紧凑输出）
     * @return 序列化后的 JSON 字符串
     */
    fun toJson(obj: Any?, pretty: Boolean = false): String {
        // The compact path uses a new default Gson, so null fields are left out and HTML
        // characters are escaped. For example, a null field name is missing here but written as
        // "name": null when pretty is true.
        return if (pretty) defaultGson.toJson(obj) else Gson().toJson(obj)
    }

    // --------------------------
    // 反序列化方法（JSON 字符串 → 对象）
    // --------------------------
    /**
     * 1. 反序列化为基础类型或简单类（非泛型）
     * - 支持：String/Int/Long/Boolean/简单 Bean 类等
     * @param json JSON 字符串（可空，为空时返回 null）
     * @param clazz 目标类的 Class 对象（如 String::class.java）
     * @return 反序列化后的对象（失败返回 null）
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        // Null or "" returns null without parsing.
        if (json.isNullOrEmpty()) return null
        // Any parse failure is printed and returned as null, so callers cannot tell it apart from
        // empty input.
        return try {
            defaultGson.fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 2. 反序列化为泛型集合/Map（核心：解决泛型擦除）
     * - 支持：List<T>、Set<String>、Map<String, Int> 等
     * @param json JSON 字符串（可空）
     * @param type 通过 TypeToken 构建的泛型类型
     * @return 反序列化后的泛型对象（失败返回 null）
     */
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            defaultGson.fromJson<T>(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Kotlin 泛型适配：快速反序列化为 List<T> 类型（封装 TypeToken，减少模板代码）
     * @param json JSON 字符串
     * @param clazz List 中元素的 Class
     * @return List<T> 对象
     */
    fun <T> fromJsonToList(json: String?, clazz: Class<T>): List<T>? {
        if (json.isNullOrEmpty()) return null
        return try {
            // 构建 List<T> 的 Type（自动处理泛型参数）
            val type = com.google.gson.reflect.TypeToken.getParameterized(List::class.java, clazz).type
            defaultGson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 快速反序列化为 Set<T> 类型（Kotlin 适配）
     */
    fun <T> fromJsonToSet(json: String?, clazz: Class<T>): Set<T>? {
        if (json.isNullOrEmpty()) return null
        return try {
            val type = com.google.gson.reflect.TypeToken.getParameterized(Set::class.java, clazz).type
            defaultGson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 快速反序列化为 Map<K, V> 类型（Kotlin 适配）
     */
    fun <K, V> fromJsonToMap(json: String?, keyClazz: Class<K>, valueClazz: Class<V>): Map<K, V>? {
        if (json.isNullOrEmpty()) return null
        return try {
            // Map keys come from the JSON object's field names and are converted to keyClazz.
            val type = com.google.gson.reflect.TypeToken.getParameterized(Map::class.java, keyClazz, valueClazz).type
            defaultGson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // --------------------------
    // 辅助工具方法（提升易用性）
    // --------------------------
    /**
     * 1. 深拷贝对象（通过 JSON 中转，创建无引用关联的新对象）
     * @param obj 要拷贝的对象
     * @param clazz 目标类的 Class
     * @return 深拷贝后的新对象
     */
    fun <T> deepCopy(obj: T, clazz: Class<T>): T? {
        // The copy holds only what Gson serializes: transient fields are left out. A null obj
        // becomes "null" and comes back as null.
        val json = toJson(obj, false)
        return fromJson(json, clazz)
    }

    /**
     * 2. 深拷贝泛型集合/Map（Kotlin 适配）
     * @param obj 要拷贝的集合/Map 对象
     * @param type 泛型类型
     * @return 深拷贝后的集合/Map
     */
    fun <T> deepCopy(obj: T, type: Type): T? {
        val json = toJson(obj, false)
        return fromJson<T>(json, type)
    }

    //判断ArrayList等是否全都不为空，并且都不可null
    fun Collection<String?>.allNotEmpty(): Boolean {
        // An empty collection gives true.
        return all { !it.isNullOrEmpty() }
    }

}
