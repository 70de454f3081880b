/*
 * Parses a string with the given SimpleDateFormat pattern in the default locale; input that cannot
 * be parsed throws ParseException.
 */
package com.xd.wifi.relieved.ui.chargeup.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtil {

    // 按 pattern 把字符串转成日期
    @JvmStatic
    fun strToDate(str: String, pattern: String): Date = SimpleDateFormat(pattern).parse(str)!!
}
