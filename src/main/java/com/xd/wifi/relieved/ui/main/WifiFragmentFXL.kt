/*
 * Drives the main Wi-Fi screen. It listens for scan results and Wi-Fi switch changes through one
 * WifiObserver and shows one of several panels: Wi-Fi off, location denied, disconnected, or
 * connected with a list. The fragment owns a JZWifiAdapter and keeps the adapter's connected flags
 * and AppConfig's label in step with ConnectionStateHelper. On resume it runs a set of
 * per-manufacturer permission probes to show or hide a warning icon, and it saves the outcome
 * under the "pre" key. initView must create the adapter before it starts listening, and
 * onDestroyView stops listening with the same observer instance.
 */
package com.xd.wifi.relieved.ui.main

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import app.agreement.AppConfig
import class_.final_.abstract_.wifi.ConnectChangeListener
import class_.final_.abstract_.wifi.ConnectionStateHelper
import class_.final_.abstract_.wifi.LocationSettingsDialog
import class_.final_.abstract_.wifi.WifiConnectionInfo
import class_.final_.abstract_.wifi.WifiObserver
import class_.final_.abstract_.wifi.WifiScanner
import class_.final_.abstract_.wifi.WifiStateMonitor
import class_.final_.abstract_.wifi.WifiSwitchListener

import com.google.gson.Gson
import com.talrevo.base.YSky
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.adapter.JZWifiAdapter
import com.xd.wifi.relieved.bean.JZUpdateBean
import com.xd.wifi.relieved.bean.JZUpdateInfoBean
import com.xd.wifi.relieved.bean.JZUpdateRequest
import com.xd.wifi.relieved.bean.MessageWrap
import com.xd.wifi.relieved.dialog.UpdateDialogJZ
import com.xd.wifi.relieved.net.NEW_URL
import com.xd.wifi.relieved.net.RetrofitClientJZ
import com.xd.wifi.relieved.ui.base.FXLBaseFragment
import com.xd.wifi.relieved.ui.mine.ProtectActivityFXL
import com.xd.wifi.relieved.util.AppRomutils
import com.xd.wifi.relieved.util.AppSizeUtils
import com.xd.wifi.relieved.util.AppUtils
import com.xd.wifi.relieved.util.ChannelUtil
import com.xd.wifi.relieved.util.DeviceUtils
import com.xd.wifi.relieved.util.LockUtil
import com.xd.wifi.relieved.util.NotificationsUtils
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.SPUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import com.xd.wifi.relieved.util.ToastUtils
import com.xd.wifi.relieved.wificore.WifiInfo

import org.jetbrains.anko.internals.AnkoInternals

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ConnectChangeListener and passes itself to JZWifiAdapter and WifiDetailActivityFXL,
 * so their connectChange calls come back here and redraw the connection state.
 */
class WifiFragmentFXL : FXLBaseFragment(), ConnectChangeListener {
    /**
     * Cleared by onLocationPermissionDeny and set again only after ACCESS_FINE_LOCATION is
     * granted; while false, setConnectInfo replaces the list with the location prompt.
     */
    var wifiLoca = true

    /**
     * Null until initView runs; the observer callbacks dereference it with !!, so a scan result
     * must not arrive before initView assigns it.
     */
    var adapterQl: JZWifiAdapter? = null
    /**
     * Holds the update-check coroutine so onDestroy can cancel it.
     */
    private var updateJob: Job? = null
    /**
     * Replaced each time wifiSwitchListener runs, after the old receiver is unregistered, so there
     * is at most one live monitor; onDestroyView unregisters the current one.
     */
    private var wifiStateMonitor: WifiStateMonitor? = null
    /**
     * Created lazily on the first GPS denial and reused afterwards.
     */
    private var mGpsGuideDialog: LocationSettingsDialog? = null
    /**
     * Request code shared by the warning icon's startActivityForResult and the check in
     * onActivityResult.
     */
    val PROTECT = 2
    /**
     * Filled from DeviceUtils at the start of each getWarnStatu call and used only to pick the
     * permission branch.
     */
    private var manufacturer: String? = null
    /**
     * Must be assigned before getNotificationPre runs, because that method reads this field rather
     * than querying it again.
     */
    private var notificationEnabled = false
    /**
     * Written as a side effect of getNotificationPre on API 26 and above; nothing else in this
     * class reads it.
     */
    private var channelEnabled = false
    /**
     * Keeps the last update dialog shown by updateVervion.
     */
    private var versionDialogQl: UpdateDialogJZ? = null
    /**
     * Mirrors the last switch state from onWifiStateChange. setConnectInfo does nothing while it
     * is false, so the connection panels only change once the observer has reported the switch as
     * on.
     */
    var wifiOpen = false
    /**
     * Calls AppOpsManager.checkOpNoThrow(op, uid, package) through reflection with op 10021 for
     * this app's uid and package. It returns true only when the result equals MODE_ALLOWED. Any
     * reflective failure, such as a missing method or a cast error, is printed and gives false.
     */
    private fun canBackgroundStart(context: Context): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return try {
            val op = 10021
            val method = ops.javaClass.getMethod(
                "checkOpNoThrow",
                Integer.TYPE,
                Integer.TYPE,
                String::class.java
            )
            val result = method.invoke(
                ops,
                op,
                Process.myUid(),
                context.packageName
            ) as Int
            result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Opens the detail screen for a real scan entry and passes this fragment so the detail screen
     * can report connection changes back through connectChange.
     */
    private fun clickWifi(wifiInfo: WifiInfo) {
        WifiDetailActivityFXL.actionStart(requireActivity(), wifiInfo, this)
    }

    /**
     * Builds a placeholder entry marked as connected, with a fixed SSID, level and security, so
     * the detail screen can still open when no scan data is available. The clicks wired in
     * onLocationPermissionDeny use it.
     */
    private fun clickWifiNull() {
        val wifiInfo = WifiInfo()
        wifiInfo.ssid = "unknown ssid"
        wifiInfo.level = 99
        wifiInfo.security = "WPA/WPA2"
        wifiInfo.isConnected = true
        WifiDetailActivityFXL.actionStart(requireActivity(), wifiInfo, this)
    }

    /**
     * Reads the "currentmode" column from the first row matching this package. It returns 1 when
     * the cursor is null or empty. The query is not inside a try block, so a provider exception
     * propagates to getFloatPermissionStatus.
     */
    private fun getVivoFloatPermissionStatus(context: Context): Int {
        val pkgName = context.packageName
        val uri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps")
        var status = 1
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(pkgName)
        val c = context.contentResolver.query(uri, null, selection, selectionArgs, null)
        if (c != null) {
            if (c.moveToFirst()) {
                status = c.getInt(c.getColumnIndex("currentmode"))
            }
            c.close()
        }
        return status
    }

    /**
     * Decides whether the warning icon shows. All checks in the chosen branch must pass to hide
     * the icon and save "pre" = true; any failure shows the icon and saves false. Every branch
     * needs the notification check, AppRomutils.checkRomPermission and the two LockUtil checks.
     * The first named manufacturer also needs overlay, lock-view and background-start ops. The
     * second needs three provider lookups that each return 0. The third branch and the default
     * branch test the same set as each other. && stops at the first failure, so later reflective
     * or provider calls are skipped.
     */
    private fun getWarnStatu() {
        manufacturer = DeviceUtils.getManufacturer()
        // This assignment has to come before getNotificationPre, which reads notificationEnabled.
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(requireActivity())
        val pre = getNotificationPre()
        // Kotlin == on strings compares content, and the match is case-sensitive against whatever
        // DeviceUtils.getManufacturer returns.
        if ("Xiaomi" == manufacturer) {
            if (pre && checkFloatPermission(requireActivity()) && canShowLockView(requireActivity()) &&
                canBackgroundStart(requireActivity()) && AppRomutils.checkRomPermission(activity) &&
                LockUtil.isNoOption(activity) &&
                LockUtil.isStatAccessPermissionSet(activity)
            ) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).visibility = View.GONE
                SPUtils.getInstance().put("pre", true)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
            }
        } else if ("vivo" == manufacturer) {
            // For the three provider lookups only 0 counts as granted. Their fallback value of 1,
            // used when there is no row, no cursor or an error, always keeps the icon visible.
            if (pre && getFloatPermissionStatus(requireActivity()) == 0 &&
                getvivoBgStartActivityPermissionStatus(requireActivity()) == 0 &&
                getVivoLockStatus(requireActivity()) == 0 && AppRomutils.checkRomPermission(activity) &&
                LockUtil.isNoOption(activity) &&
                LockUtil.isStatAccessPermissionSet(activity)
            ) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).visibility = View.GONE
                SPUtils.getInstance().put("pre", true)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
            }
        } else if ("OPPO" == manufacturer) {
            if (pre && checkFloatPermission(requireActivity()) && AppRomutils.checkRomPermission(activity) &&
                LockUtil.isNoOption(activity) &&
                LockUtil.isStatAccessPermissionSet(activity)
            ) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).visibility = View.GONE
                SPUtils.getInstance().put("pre", true)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
            }
        } else {
            if (pre && checkFloatPermission(requireActivity()) && AppRomutils.checkRomPermission(activity) &&
                LockUtil.isNoOption(activity) &&
                LockUtil.isStatAccessPermissionSet(activity)
            ) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).visibility = View.GONE
                SPUtils.getInstance().put("pre", true)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
            }
        }
    }

    /**
     * Registers the shared observer again with WifiScanner. Pull-to-refresh, the refresh button's
     * animation end, a location grant and the switch-open callback all trigger it.
     */
    private fun getWifiList() {
        WifiScanner.startListening(context!!, wiFiObserver)
    }

    // 记录当前已连接的 WiFi 名称
    private fun saveWifiName(list: List<WifiInfo>) {
        // Fallback label stored when no entry is connected or the connected entry's SSID is null
        // or empty.
        var wifiName = "未知"
        var connected: WifiInfo? = null
        // The first connected entry wins; any later ones are ignored.
        for (wifiInfo in list) {
            if (wifiInfo.isConnected) {
                connected = wifiInfo
                break
            }
        }
        if (connected != null) {
            val ssid = connected.ssid
            if (!ssid.isNullOrEmpty()) wifiName = ssid
        }
        // Written on every call, so the label always reflects the most recent list passed in.
        AppConfig.getInstance().label = wifiName
    }

    /**
     * Redraws the connection panels from a ConnectionStateHelper snapshot. It exits early when the
     * view is gone, because findViewById on a null view yields null, and also while wifiOpen is
     * false.
     */
    private fun setConnectInfo(connectionInfo: WifiConnectionInfo) {
        if (view?.findViewById<RelativeLayout>(R.id.rl_no_wifi) == null) return
        if (!wifiOpen) return
        if (connectionInfo.connected) {
            requireView().findViewById<RelativeLayout>(R.id.rl_no_wifi).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.rl_wifi_disconnect)
                .setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.VISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.rl_wifi_connected)
                .setVisibility(View.VISIBLE)
            // Keeps the previous name on screen when the snapshot carries the same placeholder
            // SSID that clickWifiNull uses.
            if (connectionInfo.ssid != "unknown ssid") {
                requireView().findViewById<TextView>(R.id.tv_wifi_name)
                    .setText(connectionInfo.ssid)
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_no_wifi).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.rl_wifi_connected)
                .setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.VISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.rl_wifi_disconnect)
                .setVisibility(View.VISIBLE)
        }
        // Runs after either branch, so a denied location permission overrides the list and the
        // connected or disconnected panel state set above.
        if (!this.wifiLoca) {
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_wifi_loca)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // A grant sets wifiLoca and rescans; a denial only shows a toast through
                        // toSetting.
                        SoulPermission.getInstance()
                            .checkAndRequestPermissions(
                                Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION),
                                object : CheckRequestPermissionsListener {
                                    override fun onAllPermissionOk(allPermissions: Array<Permission?>) {
                                        wifiLoca = true
                                        getWifiList()
                                    }

                                    override fun onPermissionDenied(deniedPermissions: Array<Permission?>) {
                                        toSetting()
                                    }
                                })
                    }
                })
        }
    }

    /**
     * Shows the dialog only when it is not already showing, so repeated denial callbacks do not
     * stack dialogs.
     */
    private fun showGpsGuideDialog() {
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog = LocationSettingsDialog(requireActivity(), R.style.Dialog)
        }
        if (mGpsGuideDialog?.isShowing == false) {
            mGpsGuideDialog!!.show()
        }
    }

    /**
     * One instance serves both startListening and stopListening; unregistering depends on passing
     * this same reference.
     */
    private val wiFiObserver: WifiObserver = object : WifiObserver {
        override fun onGpsPermissionDeny() {
            showGpsGuideDialog()
        }

        fun onGpsStateChange(enable: Boolean) {
            if (enable) {
                if (mGpsGuideDialog != null && mGpsGuideDialog!!.isShowing) {
                    mGpsGuideDialog!!.dismiss()
                }
            }
        }

        // The flag is cleared before the view check, so even when the view is gone the next
        // setConnectInfo still shows the location prompt.
        override fun onLocationPermissionDeny() {
            wifiLoca = false
            if (view?.findViewById<LinearLayout>(R.id.ll_wifi_list) == null) return
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open)
                .setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca)
                .setVisibility(View.VISIBLE)
            // With no scan data, the current-network row and the signal icon both open the
            // placeholder detail from clickWifiNull.
            requireView().findViewById<LinearLayout>(R.id.ll_xh)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        clickWifiNull()
                    }
                })
            requireView().findViewById<ImageView>(R.id.iv_wifi_now)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        clickWifiNull()
                    }
                })
            requireView().findViewById<TextView>(R.id.tv_wifi_loca)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        SoulPermission.getInstance()
                            .checkAndRequestPermissions(
                                Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION),
                                object : CheckRequestPermissionsListener {
                                    override fun onAllPermissionOk(allPermissions: Array<Permission?>) {
                                        wifiLoca = true
                                        getWifiList()
                                    }

                                    override fun onPermissionDenied(deniedPermissions: Array<Permission?>) {
                                        toSetting()
                                    }
                                })
                    }
                })
        }

        // A null or empty list is ignored, so the previous list and handlers stay in place.
        override fun onWiFiListChange(wifiInfoList: List<WifiInfo>?) {
            if (wifiInfoList == null || wifiInfoList.size == 0) return
            // Both of these use !!, which relies on initView having created the adapter.
            adapterQl!!.setList(wifiInfoList)
            saveWifiName(wifiInfoList)
            adapterQl!!.notifyDataSetChanged()
            // 按信号等级显示对应图标
            val i = wifiInfoList[0].level
            if (i == 1) Glide.with(requireActivity()).load(R.mipmap.ic_wifi_signal_1)
                .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
            else if (i == 2) Glide.with(requireActivity()).load(R.mipmap.ic_wifi_signal_2)
                .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
            else if (i == 3) Glide.with(requireActivity()).load(R.mipmap.ic_wifi_signal_3)
                .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
            else if (i == 4) Glide.with(requireActivity()).load(R.mipmap.ic_wifi_signal_4)
                .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
            // These handlers capture this list's first entry and are replaced on the next
            // non-empty list.
            requireView().findViewById<ImageView>(R.id.iv_wifi_now)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        clickWifi(wifiInfoList[0])
                    }
                })
            requireView().findViewById<LinearLayout>(R.id.ll_xh)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        clickWifi(wifiInfoList[0])
                    }
                })
        }

        // Stores the state first, because showWifiOpen's delayed setConnectInfo reads wifiOpen.
        override fun onWifiStateChange(enable: Boolean) {
            wifiOpen = enable
            if (enable) showWifiOpen() else showWifiClose()
        }
    }

    /**
     * Shows a long toast and opens nothing.
     */
    private fun toSetting() {
        ToastUtils.showLong("App需要授予定位权限扫描附近WiFi")
    }

    /**
     * Unregisters any previous receiver before creating a new one, so repeated taps on the open
     * buttons keep only one monitor. Its open callback triggers a rescan.
     */
    private fun wifiSwitchListener() {
        wifiStateMonitor?.unregisterReceiver()
        wifiStateMonitor = WifiStateMonitor(context, object : WifiSwitchListener {
            override fun wifiSwitchOpen() {
                getWifiList()
            }
        })
    }

    /**
     * Uses the same reflective checkOpNoThrow call as canBackgroundStart, with op 10020. Below
     * KITKAT, ops is null, and the !! throws inside the try, so the method returns false.
     */
    fun canShowLockView(context: Context): Boolean {
        val ops =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            else null
        return try {
            val op = 10020
            val method = ops!!.javaClass.getMethod(
                "checkOpNoThrow",
                Integer.TYPE,
                Integer.TYPE,
                String::class.java
            )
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
    fun checkFloatPermission(context: Context): Boolean {
        // The checks run in order: below KITKAT the permission counts as granted, on M and above
        // Settings.canDrawOverlays decides, and only the range in between uses reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(requireActivity())
        }
        // Stays false unless the reflective checkOp call returns a value equal to MODE_ALLOWED.
        var result = false
        try {
            val clazz: Class<*> = Class.forName("android.content.Context")
            val fieldAPP_OPS_SERVICE =
                clazz.getDeclaredField("APP_OPS_SERVICE")
            fieldAPP_OPS_SERVICE.isAccessible = true
            // Reads the static field; for a static field the receiver argument is ignored.
            val obj = fieldAPP_OPS_SERVICE[clazz]
            val appOpsService: String =
                if (obj is String) obj else return false
            val getSystemService =
                clazz.getMethod("getSystemService", String::class.java)
            val object1 = getSystemService.invoke(context, appOpsService)
            /** 调用Object ops = context.getSystemService("appops"); */
            val appOpsManagerClass: Class<*> = Class.forName("android.app.AppOpsManager")
            val fieldMODE_ALLOWED = appOpsManagerClass.getDeclaredField("MODE_ALLOWED")
            fieldMODE_ALLOWED.isAccessible = true
            /** 调用 checkOp(24, Binder.getCallingUid(), 包名) */
            val checkOp = appOpsManagerClass.getMethod(
                "checkOp",
                Integer.TYPE,
                Integer.TYPE,
                String::class.java
            )
            // Calls checkOp(24, calling uid, package) on the AppOpsManager returned above.
            val invoke = checkOp.invoke(
                object1,
                24,
                Binder.getCallingUid(),
                context.packageName
            ) as Int
            // MODE_ALLOWED is also read through reflection, and the reflected checkOp result is
            // compared with it.
            result = invoke == fieldMODE_ALLOWED.getInt(appOpsManagerClass)
        } catch (e: Exception) {
            // 反射失败时视为未授权
        }
        return result
    }

    /**
     * Called by the adapter or the detail screen; it logs the SSID and starts the delayed redraw
     * in showWifiOpen.
     */
    override fun connectChange(ssid: String) {
        Log.e("wifi connect status = ", ssid)
        showWifiOpen()
    }

    /**
     * Reads the "currentlmode" column of the first row matching this package. A null cursor or an
     * empty result falls through to getVivoFloatPermissionStatus. A null context throws
     * IllegalArgumentException. getWarnStatu treats only 0 as granted.
     */
    fun getFloatPermissionStatus(context: Context?): Int {
        // Fails fast on a null context before any provider query.
        if (context == null) {
            throw IllegalArgumentException("context is null")
        }
        val cr = context.contentResolver
        val pkgName = context.packageName
        val uri =
            Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp")
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(pkgName)
        val c = cr.query(uri, null, selection, selectionArgs, null)
        if (c != null) {
            c.columnNames
            // The cursor is closed both when a row is found and when none is found, before the
            // method returns or falls through.
            if (c.moveToFirst()) {
                val status = c.getInt(c.getColumnIndex("currentlmode"))
                c.close()
                return status
            }
            c.close()
        }
        return getVivoFloatPermissionStatus(context)
    }

    /**
     * 获取系统通知栏权限设置
     */
    fun getNotificationPre(): Boolean {
        // On API 26 and above, both the app-level flag and the "Notifa" channel must be enabled;
        // below that, only the app-level flag counts.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelEnabled = NotificationsUtils.checkNotificationsChannelEnabled(
                requireActivity(),
                "Notifa"
            )
            notificationEnabled && channelEnabled
        } else {
            notificationEnabled
        }
    }

    /**
     * 获取vivo后台弹出权限
     */
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int {
        val pkgName = context.packageName
        val uri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
        // Returns the "currentstate" of the first matching row. If the cursor has no row, the
        // value stays 1; a null cursor or any Throwable also gives 1.
        var permissionStatus = 1
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(pkgName)
        try {
            val cursor = context.contentResolver.query(uri, null, selection, selectionArgs, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    permissionStatus = cursor.getInt(cursor.getColumnIndex("currentstate"))
                }
                cursor.close()
                return permissionStatus
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        return 1
    }

    /**
     * 获取vivo锁屏显示
     */
    fun getVivoLockStatus(context: Context): Int {
        val pkgName = context.packageName
        val uri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action")
        // Same lookup pattern as the background-start check, against the locked-screen provider
        // path, with the same fallback of 1.
        var permissionStatus = 1
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(pkgName)
        try {
            val cursor = context.contentResolver.query(uri, null, selection, selectionArgs, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    permissionStatus = cursor.getInt(cursor.getColumnIndex("currentstate"))
                }
                cursor.close()
                return permissionStatus
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        return 1
    }

    private fun getNetSpeedData() {
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_wifi
    }

    override fun initData() {
        requireView().findViewById<FrameLayout>(R.id.fl_a_container).visibility = View.GONE
        getNetSpeedData()
    }

    /**
     * Sets up the screen once per view. It registers for EventBus, creates the adapter, starts
     * scanning, binds the RecyclerView, wires the entry buttons, and starts the update check.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<LinearLayout>(R.id.rl_main_top)
        )
        // Created before startListening, because the observer's list callback dereferences
        // adapterQl with !!.
        adapterQl = JZWifiAdapter(requireActivity(), this@WifiFragmentFXL)
        WifiScanner.startListening(context!!, wiFiObserver)
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list)
            .setLayoutManager(linearLayoutManager)
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list).setAdapter(adapterQl)
        // Each entry button is wrapped in RxUtils.doubleClick and starts its screen through
        // AnkoInternals with no extras.
        RxUtils.doubleClick(
            requireView().findViewById<LinearLayout>(R.id.ll_password),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    AnkoInternals.internalStartActivity(
                        requireActivity(), WifiPasswordActivityFXL::class.java, emptyArray()
                    )
                }
            })
        RxUtils.doubleClick(
            requireView().findViewById<LinearLayout>(R.id.ll_rubbing_net),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    AnkoInternals.internalStartActivity(
                        requireActivity(), SafeSpeedActivityFXL::class.java, emptyArray()
                    )
                }
            })
        RxUtils.doubleClick(
            requireView().findViewById<LinearLayout>(R.id.ll_net_speed),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        MainNetSpeedActivityFXL::class.java, emptyArray()
                    )
                }
            })
        RxUtils.doubleClick(
            requireView().findViewById<LinearLayout>(R.id.ll_phone_cooling),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                }
            })
        RxUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.iv_setting),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        MainSettingActivityFXL::class.java, emptyArray()
                    )
                }
            })
        // Logs the "qxsetting" event and opens ProtectActivityFXL for a result, so returning from
        // it triggers a fresh getWarnStatu.
        requireView().findViewById<ImageView>(R.id.iv_main_warn)
            .setOnClickListener(View.OnClickListener {
                MobclickAgent.onEvent(activity, "qxsetting")
                val intent = Intent(
                    activity,
                    ProtectActivityFXL::class.java
                )
                startActivityForResult(intent, PROTECT)
            })
        // The update check runs each time initView runs; each call overwrites updateJob.
        updateVervion()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }

                // Finishes the refresh at once; it does not wait for scan results to arrive.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getWifiList()
                    refreshLayout.finishRefresh()
                }
            })
        RxUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.iv_wifi_refresh),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // The rescan is tied to the end of the spin animation, so the list refreshes
                    // only after the animation finishes.
                    val refreshAnimation =
                        AnimationUtils.loadAnimation(context, R.anim.refresh_anim_fxl)!!
                    val lin = LinearInterpolator()
                    refreshAnimation.interpolator = lin
                    requireView().findViewById<ImageView>(R.id.iv_wifi_refresh)
                        .startAnimation(refreshAnimation)
                    refreshAnimation.setAnimationListener(object :
                        Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            Log.e("wifi list ", "animation end")
                            getWifiList()
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }
                    })
                }
            })
    }

    /**
     * Re-runs the permission check for any result code once the PROTECT screen returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PROTECT) {
            getWarnStatu()
        }
    }

    /**
     * Cancels the update coroutine only when the fragment itself is destroyed, not when only its
     * view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        updateJob?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Scan and switch callbacks stop with the view; initView starts listening on the next one.
        WifiScanner.stopListening(wiFiObserver)
        wifiStateMonitor?.unregisterReceiver()
    }

    /**
     * Only the "update_net_speed" message triggers an action; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        when (messageWrap.message) {
            "update_net_speed" -> getNetSpeedData()
        }
    }

    /**
     * When YSky.isYMarker() is true, the icon is first made visible and then getWarnStatu may hide
     * it. Otherwise the icon stays hidden and no permission probes run.
     */
    override fun onResume() {
        super.onResume()
        if (YSky.isYMarker()) {
            requireView().findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
            getWarnStatu()
        } else requireView().findViewById<ImageView>(R.id.iv_main_warn).visibility = View.GONE
    }

    /**
     * Exits early when the view is gone. Otherwise it shows the no-Wi-Fi panel with its "not open"
     * prompt and hides the connected, disconnected, list and location panels.
     */
    fun showWifiClose() {
        if (view?.findViewById<RelativeLayout>(R.id.rl_wifi_connected) == null) return
        requireView().findViewById<RelativeLayout>(R.id.rl_wifi_connected).setVisibility(View.GONE)
        requireView().findViewById<RelativeLayout>(R.id.rl_wifi_disconnect)
            .setVisibility(View.GONE)
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.GONE)
        requireView().findViewById<RelativeLayout>(R.id.rl_no_wifi).setVisibility(View.VISIBLE)
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open)
            .setVisibility(View.VISIBLE)
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).setVisibility(View.GONE)
        RxUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_wifi_open),
            object : RxUtils.OnEvent {
                // The switch monitor is installed before Wi-Fi is enabled, so the resulting open
                // event is caught and starts a scan. The Boolean returned by setWifiEnabled is
                // ignored.
                override fun onEventClick() {
                    wifiSwitchListener()
                    val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    wifiManager?.setWifiEnabled(true)
                }
            })

        RxUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_wifi_open2),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    wifiSwitchListener()
                    val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    wifiManager?.setWifiEnabled(true)
                }
            })
    }

    /**
     * Waits 500 ms on the main looper before reading ConnectionStateHelper.connectionState, then
     * redraws the panels and re-marks the adapter entries.
     */
    fun showWifiOpen() {
        Handler(Looper.getMainLooper()).postDelayed({
            val connectionInfo = ConnectionStateHelper.connectionState
            setConnectInfo(connectionInfo)
            if (adapterQl != null) {
                val list = adapterQl!!.data
                for (info in list) {
                    // When disconnected, every entry is marked as not connected.
                    if (!connectionInfo.connected) {
                        info.isConnected = false
                        continue
                    }
                    // Quotes are stripped from the helper's SSID before comparing. Example:
                    // "\"Home\"" becomes "Home", so the entry with ssid "Home" is marked connected
                    // and all others are not.
                    info.isConnected =
                        (!connectionInfo.ssid.isNullOrEmpty() && connectionInfo.ssid!!
                            .replace(
                                "\"",
                                ""
                            ).equals(info.ssid))
                }
                // Recomputes the label from the re-marked entries and then redraws the list.
                saveWifiName(list)
                adapterQl!!.notifyDataSetChanged()
            }
        }, 500)
    }

    /**
     * Sends the update request with a fixed app source, the channel name and a config key, then
     * shows UpdateDialogJZ only when every condition below holds.
     */
    fun updateVervion() {
        val request = JZUpdateRequest()
        request.appSource = "wffxl"
        request.channelName = (ChannelUtil.getChannel(requireActivity()))
        request.configKey = "version_message_info"
        // This runs on the main dispatcher, so the dialog is created on the UI thread. The Job is
        // kept in updateJob and cancelled in onDestroy.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = RetrofitClientJZ(NEW_URL).service
                val result = service.getUpdate(request)
                // A dialog needs all of these: code 200, non-null data with a non-empty
                // configValue, status 1, a parsed versionId, and AppSizeUtils.isUpdata(current
                // version name, versionId) returning true.
                if (result.code == 200) {
                    if (result.data != null && !TextUtils.isEmpty((result.data as JZUpdateBean).configValue)) {
                        // configValue is a JSON string that Gson parses into JZUpdateInfoBean; a
                        // parse failure is swallowed by the catch below.
                        val updateTitleInfo: JZUpdateInfoBean? =
                            Gson().fromJson(
                                (result.data as JZUpdateBean).configValue,
                                JZUpdateInfoBean::class.java
                            )
                        if ((result.data as JZUpdateBean).status == 1) {
                            if (updateTitleInfo != null && updateTitleInfo.versionId != null &&
                                AppSizeUtils.isUpdata(
                                    AppUtils.getAppVersionName(),
                                    updateTitleInfo.versionId!!
                                )
                            ) {
                                //版本更新
                                versionDialogQl = UpdateDialogJZ(
                                    requireActivity(),
                                    updateTitleInfo.versionId,
                                    updateTitleInfo.versionBody,
                                    updateTitleInfo.downloadUrl,
                                    updateTitleInfo.mustUpdate
                                )
                                // The reference is kept in versionDialogQl. Any exception from the
                                // request, the parse or the dialog ends the coroutine silently.
                                versionDialogQl!!.show()
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
            }
        }
    }
}
