/*
 * Reads this app's installed version name from the package manager.
 */
package com.xd.wifi.relieved.util

import com.xd.wifi.relieved.app.JZMyApplication

object AppUtils {

    @JvmStatic
    fun getAppVersionName(): String {
        val context = JZMyApplication.getContextLazy()
        // An absent versionName becomes an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
