/*
 * Checks usage access for this app in two ways: whether the system offers the usage-access
 * settings screen, and whether the usage-stats app op is allowed.
 */
package com.xd.wifi.relieved.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings

object LockUtil {

    /** The system has a usage-access settings screen. */
    @JvmStatic
    fun isNoOption(context: Context?): Boolean {
        // A null context answers false here and in isStatAccessPermissionSet.
        if (context == null) return false
        val list = context.packageManager.queryIntentActivities(
            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY
        )
        return list.size > 0
    }

    /** Usage access (GET_USAGE_STATS) is granted to this app. */
    @JvmStatic
    fun isStatAccessPermissionSet(context: Context?): Boolean {
        if (context == null) return false
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Any mode other than allowed, including the default mode, counts as not granted.
        return ops.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }
}
