/*
 * Writes error-level log lines under one fixed tag.
 */
package com.xd.wifi.relieved.util

import android.util.Log

object YLogUtils {

    private const val TAG = "YLogUtils"

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
