package com.xd.wifi.relieved.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {

    private const val CHANNEL_KEY = "UMENG_CHANNEL"

    /** The distribution channel named in the manifest's meta-data; "" when none is set. */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString(CHANNEL_KEY) ?: ""
    }
}
