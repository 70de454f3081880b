/*
 * Gives the display width in pixels from the application context's resources.
 */
package com.xd.wifi.relieved.util

import com.xd.wifi.relieved.app.JZMyApplication

object SizeUtils {

    /** Display width in pixels. */
    @JvmStatic
    fun getScreenWidth(): Int = JZMyApplication.getContextLazy().resources.displayMetrics.widthPixels
}
