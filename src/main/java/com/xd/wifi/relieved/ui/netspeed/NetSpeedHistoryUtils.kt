/*
 * Keeps at most 20 speed-test records, newest first, serialized together as one JSON list under a
 * single MMKV key.
 */
package com.xd.wifi.relieved.ui.netspeed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xd.wifi.relieved.util.MmkvUtil

object NetSpeedHistoryUtils {

    fun addNetSpeed(bean: NetSpeedBean) {

        var data = getHistoryList()
        // At the cap, the last (oldest) entry is dropped before the new one goes to the front, so
        // the size stays at 20.
        if (data.size >= 20) {
            data.removeAt(data.size - 1)
            data.add(0, bean)
        } else {
            data.add(0, bean)
        }
        MmkvUtil.set("net_speed_history_list", Gson().toJson(data))
    }

    fun getHistoryList(): MutableList<NetSpeedBean> {
        var old = MmkvUtil.getString("net_speed_history_list")
        // A missing or empty value means no history; checking for it before Gson avoids parsing an
        // empty string.
        if (old.isNullOrEmpty()) {
            return ArrayList()
        }
        var infos = Gson().fromJson<MutableList<NetSpeedBean>>(
            old,
            object : TypeToken<MutableList<NetSpeedBean>>() {}.type
        )
        // Stored JSON that parses to null or to an empty list also yields a fresh mutable list, so
        // callers can always add to the result.
        if (infos.isNullOrEmpty()) {
            return ArrayList()
        }
        return infos
    }

    fun removeAll() {
        // An empty string is treated by getHistoryList as no history.
        MmkvUtil.set("net_speed_history_list", "")
    }


}
