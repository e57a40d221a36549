/*
 * Stores key-value data in the default MMKV instance, with JSON through Gson for objects, lists
 * and maps. MMKV.initialize must run through init before the first accessor, because the lazy mmkv
 * field opens the default instance on first use. Typed put/get pairs read and write primitives
 * directly, and each getter falls back to the caller's default when the key is absent. putObject,
 * putList and encode delete the key when given null. getObject and getList turn stored JSON back
 * into typed values, returning null or an empty list when nothing is stored.
 */
package com.fenrizo.gaoqing.utils

import android.content.Context
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

object MmkvUtils {

    /**
     * Created on first access rather than at load time, so any call made before init reaches MMKV
     * before it has been initialized.
     */
    private val mmkv by lazy {
        MMKV.defaultMMKV()
    }

    private val gson by lazy {
        Gson()
    }

    fun init(context: Context) {
        MMKV.initialize(context)
    }

    // ================= 基础类型 =================

    fun putString(key: String, value: String) {
        mmkv.encode(key, value)
    }

    fun getString(key: String, defaultValue: String = ""): String {
        // decodeString is nullable, so the elvis operator still returns the default if MMKV hands
        // back null.
        return mmkv.decodeString(key, defaultValue) ?: defaultValue
    }

    fun putInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return mmkv.decodeInt(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return mmkv.decodeLong(key, defaultValue)
    }

    fun putFloat(key: String, value: Float) {
        mmkv.encode(key, value)
    }

    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        return mmkv.decodeFloat(key, defaultValue)
    }

    // ================= 对象（POJO） =================

    fun <T> putObject(key: String, obj: T?) {
        // Null deletes the key, so a later getObject returns null instead of reading a stale
        // value.
        if (obj == null) {
            mmkv.remove(key)
        } else {
            mmkv.encode(key, gson.toJson(obj))
        }
    }

    fun <T> getObject(key: String, clazz: Class<T>): T? {
        // An absent key yields null before Gson is called.
        val json = mmkv.decodeString(key) ?: return null
        return gson.fromJson(json, clazz)
    }

    // ================= List =================

    fun <T> putList(key: String, list: List<T>?) {
        if (list == null) {
            mmkv.remove(key)
        } else {
            mmkv.encode(key, gson.toJson(list))
        }
    }

    fun decodeLong(key: String, defaultValue: Long = 0L): Long {
        return mmkv.decodeLong(key, defaultValue)
    }

    /**
     * Writes any supported value under key, sending types MMKV stores natively straight to it and
     * everything else through JSON or a name string. Branch order matters: Parcelable and Set are
     * checked before the Gson fallback, so they keep MMKV's own encoding.
     */
    fun encode(key: String, value: Any?) {
        when (value) {
            null -> remove(key)
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            is ByteArray -> mmkv.encode(key, value)
            is Parcelable -> mmkv.encode(key, value)
            is Set<*> -> {
                // Every element is checked before the unchecked cast, so a mixed set fails here
                // with IllegalArgumentException; an empty set passes.
                require(value.all { it is String }) { "Set must contain only String elements" }
                @Suppress("UNCHECKED_CAST")
                mmkv.encode(key, value as Set<String>)
            }
            is List<*> ->
                // 集合统一序列化为 JSON 字符串
                mmkv.encode(key, gson.toJson(value))

            is Map<*, *> ->
                mmkv.encode(key, gson.toJson(value))

            is Enum<*> ->
                mmkv.encode(key, value.name)

            else -> {
                // 兜底：Kotlin data class / POJO
                try {
                    // Any exception from Gson is rethrown as IllegalArgumentException naming the
                    // value's class.
                    mmkv.encode(key, gson.toJson(value))
                } catch (e: Exception) {
                    throw IllegalArgumentException(
                        "Unsupported type: ${value::class.java.name}"
                    )
                }
            }
        }
    }

    fun <T> getList(key: String, clazz: Class<T>): List<T> {
        val json = mmkv.decodeString(key) ?: return emptyList()
        // Builds the runtime type List<clazz> so Gson creates elements of clazz itself rather than
        // generic maps.
        val type: Type = TypeToken.getParameterized(List::class.java, clazz).type
        return gson.fromJson(json, type)
    }

    // ================= 工具方法 =================

    fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    fun clearAll() {
        mmkv.clearAll()
    }

    fun containsKey(key: String): Boolean {
        return mmkv.containsKey(key)
    }

    fun getAllKeys(): Array<String> {
        // allKeys can return null, for example when nothing is stored, and callers always get an
        // array.
        return mmkv.allKeys() ?: emptyArray()
    }
}
