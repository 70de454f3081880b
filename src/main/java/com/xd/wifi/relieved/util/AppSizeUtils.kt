package com.xd.wifi.relieved.util

object AppSizeUtils {

    /**
     * True when [remote] is a newer version than [local]. Versions are compared part by part
     * between the dots as numbers; a missing part counts as 0, so "1.0" equals "1.0.0".
     */
    @JvmStatic
    fun isUpdata(local: String, remote: String): Boolean {
        val l = local.split(".")
        val r = remote.split(".")
        for (i in 0 until maxOf(l.size, r.size)) {
            val a = l.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = r.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (a != b) return b > a
        }
        return false
    }
}
