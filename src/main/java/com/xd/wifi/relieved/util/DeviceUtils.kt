/*
 * Exposes the device manufacturer and model strings taken from Build.
 */
package com.xd.wifi.relieved.util

import android.os.Build

object DeviceUtils {

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER

    @JvmStatic
    fun getModel(): String = Build.MODEL
}
