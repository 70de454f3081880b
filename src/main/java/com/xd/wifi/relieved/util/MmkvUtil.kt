/*
 * Wraps the default MMKV instance. set picks the encoder by the value's runtime type, and each
 * getter falls back to zero, false or null.
 */
package com.xd.wifi.relieved.util

import com.tencent.mmkv.MMKV

object MmkvUtil {

    /** Stores by the value's type; a null String removes the key. */
    @JvmStatic
    fun set(key: String, value: Any?) {
        val kv = MMKV.defaultMMKV()
        // A value of any other type, such as Float or Double, is dropped without storing anything.
        when (value) {
            null -> kv.encode(key, null as String?)
            is String -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            is Long -> kv.encode(key, value)
            is Boolean -> kv.encode(key, value)
        }
    }

    /** null when absent. */
    @JvmStatic
    fun getString(key: String): String? = MMKV.defaultMMKV().decodeString(key)

    /**
     * An absent key reads as 0, the same as a stored 0.
     */
    @JvmStatic
    fun getInt(key: String): Int = MMKV.defaultMMKV().decodeInt(key, 0)

    @JvmStatic
    fun getLong(key: String): Long = MMKV.defaultMMKV().decodeLong(key, 0L)

    @JvmStatic
    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)
}
