/*
 * Formats a date with a caller-given pattern in the device's default locale.
 */
package com.xd.wifi.relieved.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    @JvmStatic
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
