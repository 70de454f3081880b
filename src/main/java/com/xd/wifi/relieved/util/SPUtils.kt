/*
 * Wraps one named SharedPreferences file with Boolean and Long writes and reads; getInstance uses
 * the file spUtils by default.
 */
package com.xd.wifi.relieved.util

import android.content.Context
import android.content.SharedPreferences
import com.xd.wifi.relieved.app.JZMyApplication

/**
 * SharedPreferences file [name] of the application context.
 */
class SPUtils private constructor(private val name: String) {

    /**
     * Fetched again on each access rather than held, so a wrapper stays cheap to create.
     */
    private val sp: SharedPreferences
        get() = JZMyApplication.getContextLazy().getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * apply saves to disk in the background, and a read right after it already sees the new value.
     */
    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sp.getBoolean(key, defaultValue)

    /** -1 when the key was never written. */
    fun getLong(key: String, defaultValue: Long = -1L): Long = sp.getLong(key, defaultValue)

    companion object {
        // Each call creates a new wrapper; wrappers with the same name read and write the same
        // file.
        @JvmStatic
        @JvmOverloads
        fun getInstance(name: String = "spUtils"): SPUtils = SPUtils(name)
    }
}
