/*
 * Tests a character sequence for null or zero length.
 */
package com.xd.wifi.relieved.util

object StringUtils {

    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.length == 0
}
