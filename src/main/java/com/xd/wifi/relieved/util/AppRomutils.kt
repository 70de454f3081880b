package com.xd.wifi.relieved.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import app.wallpaper.LiveWallpaperLauncherActivity

/**
 * ROM-specific permission checks and settings screens (Xiaomi, vivo, OPPO).
 */
object AppRomutils {

    private val SPECIAL_ROMS = listOf("Xiaomi", "vivo", "OPPO")

    @JvmStatic
    fun isSpecialRom(context: Context): Boolean = DeviceUtils.getManufacturer() in SPECIAL_ROMS

    /** The ROM's own background permissions for this manufacturer; true where the ROM has none. */
    @JvmStatic
    fun checkRomPermission(context: Context?): Boolean {
        if (context == null) return false
        return when (DeviceUtils.getManufacturer()) {
            "Xiaomi" -> canBackgroundStart(context) && canShowLockView(context)
            "vivo" -> getvivoBgStartActivityPermissionStatus(context) == 0 && getVivoLockStatus(context) == 0
            else -> true
        }
    }

    /** Our own live wallpaper is the current one. */
    @JvmStatic
    fun isWallpaperSet(context: Context): Boolean = LiveWallpaperLauncherActivity.isLiveWallpaperSet(context)

    @JvmStatic
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    /** Overlay-permission settings of this app. */
    @JvmStatic
    fun requestFloatPermission(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
    }

    /** vivo i-manager permission page of this app; the app details page where it is missing. */
    @JvmStatic
    fun goVivoMainager(activity: Activity) {
        val intent = Intent()
        intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
        intent.putExtra("packagename", activity.packageName)
        startOrAppDetails(activity, intent)
    }

    /** MIUI permission editor of this app; the app details page where it is missing. */
    @JvmStatic
    fun goMiMainager(activity: Activity) {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        intent.putExtra("extra_pkgname", activity.packageName)
        startOrAppDetails(activity, intent)
    }

    private fun startOrAppDetails(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            )
        }
    }

    /** App-op 10021 (MIUI background start) is allowed. */
    @JvmStatic
    fun canBackgroundStart(context: Context): Boolean = checkOp(context, 10021)

    /** App-op 10020 (MIUI show on lock screen) is allowed. */
    @JvmStatic
    fun canShowLockView(context: Context): Boolean = checkOp(context, 10020)

    private fun checkOp(context: Context, op: Int): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return try {
            val method = ops.javaClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java)
            val result = method.invoke(ops, op, Process.myUid(), context.packageName) as Int
            result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 悬浮窗权限判断，4.4 以下默认视为已开启
     */
    @JvmStatic
    fun checkFloatPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context)
        }
        return try {
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val checkOp = AppOpsManager::class.java.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String::class.java)
            checkOp.invoke(ops, 24, Binder.getCallingUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            // 反射失败时视为未授权
            false
        }
    }

    /**
     * vivo float-window state of this app: 0 granted, 1 not (also when no row is found).
     */
    @JvmStatic
    fun getFloatPermissionStatus(context: Context): Int {
        val status = queryState(
            context, "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp", "currentlmode"
        )
        return status ?: queryState(
            context, "content://com.vivo.permissionmanager.provider.permission/float_window_apps", "currentmode"
        ) ?: 1
    }

    /**
     * 获取vivo后台弹出权限
     */
    @JvmStatic
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int = queryState(
        context, "content://com.vivo.permissionmanager.provider.permission/start_bg_activity", "currentstate"
    ) ?: 1

    /**
     * 获取vivo锁屏显示
     */
    @JvmStatic
    fun getVivoLockStatus(context: Context): Int = queryState(
        context, "content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action", "currentstate"
    ) ?: 1

    /** The [column] of this package's row at [uri]; null when there is no provider or no row. */
    private fun queryState(context: Context, uri: String, column: String): Int? {
        return try {
            context.contentResolver.query(Uri.parse(uri), null, "pkgname = ?", arrayOf(context.packageName), null)
                ?.use { c -> if (c.moveToFirst()) c.getInt(c.getColumnIndexOrThrow(column)) else null }
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }
    }
}
