/*
 * A single instance that reads and writes bill lists as JSON strings in the bill_info preferences
 * file, under a key the caller gives. Each call builds a new Gson.
 */
package com.xd.wifi.relieved.ui.chargeup.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xd.wifi.relieved.app.JZMyApplication
import com.xd.wifi.relieved.ui.chargeup.bean.KLLocalBillInfo

/**
 * 账单列表以 Gson JSON 存在 SharedPreferences 中
 */
class SharedPreUtils private constructor() {

    private fun sp() = JZMyApplication.CONTEXT.getSharedPreferences("bill_info", Context.MODE_PRIVATE)

    // 没有存过时返回 null
    fun getDataList(tag: String): MutableList<KLLocalBillInfo>? {
        val json = sp().getString(tag, null) ?: return null
        // The TypeToken keeps the generic list type, so Gson builds KLLocalBillInfo objects rather
        // than maps.
        return Gson().fromJson(json, object : TypeToken<MutableList<KLLocalBillInfo>>() {}.type)
    }

    fun setDataList(tag: String, list: List<KLLocalBillInfo>) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sp().edit().putString(tag, Gson().toJson(list)).apply()
    }

    companion object {
        private val instance = SharedPreUtils()

        @JvmStatic
        fun getInstance(): SharedPreUtils = instance
    }
}
