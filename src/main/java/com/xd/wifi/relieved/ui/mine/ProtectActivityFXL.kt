/*
 * Shows a checklist screen of device settings: notifications, floating window,
 * battery-optimization exemption, usage access, a wallpaper flow and, on Xiaomi and vivo, two more
 * rows. Each row shows a done or to-do label and colour. onResume rereads most states, and
 * onActivityResult refreshes single rows when a screen started with one of the request codes
 * returns. Clicking a row opens a system or vendor settings page and, 500 ms later, starts
 * UsageDialogActivityFXL through the shared main-thread mHandler. The wallpaper row instead asks
 * for storage read permission, calls YSky.showYWallWgX1 and updates when a YWallMsg with code 111
 * arrives on EventBus.
 */
package com.xd.wifi.relieved.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView

import com.talrevo.base.YSky
import com.talrevo.base.ywall.ybean.YWallMsg
import com.umeng.analytics.MobclickAgent
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.dialog.PermissionHintDialogJZ
import com.xd.wifi.relieved.ser.Notify
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.AppRomutils
import com.xd.wifi.relieved.util.DeviceUtils
import com.xd.wifi.relieved.util.LockUtil
import com.xd.wifi.relieved.util.NotificationsUtils
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil

import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener

import kotlinx.android.synthetic.main.activity_protcet.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProtectActivityFXL : FXLBaseActivity() {


    /**
     * Cached by getStatu and read by getNotification to decide whether to open settings, so they
     * only hold real values once onResume has run getStatu. Below Android O only
     * notificationEnabled is used.
     */
    var notificationEnabled = false
    var notificationChannelEnabled = false
    /**
     * Request codes passed to startActivityForResult; onActivityResult matches on them to refresh
     * only the affected row.
     */
    val REQUEST_NOTIFA = 1
    val REQUEST_BACKRUN = 2
    val REQUEST_CODE_SET_WALLPAPER = 3
    val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4


    /**
     * Set once in initView and compared by exact, case-sensitive string against "Xiaomi", "vivo"
     * and "OPPO". Any other value, null included, takes the default branches.
     */
    var manufacturer: String? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_protcet
    }

    override fun initView(bundle: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()
        // Paired with unregister in onDestroy; onEvent only receives YWallMsg events between the
        // two calls.
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(this, rl_pro_top)
    }

    override fun initData() {

        iv_pro_back.setOnClickListener {
            finish()
        }
        // Storage read permission gates the wallpaper flow; on denial only a hint dialog is shown.
        // The row label is not changed here but later by onEvent or getbz.
        pro_bz.setOnClickListener {
            SoulPermission.getInstance()
                    .checkAndRequestPermissions(Permissions.build("android.permission.READ_EXTERNAL_STORAGE"), object : CheckRequestPermissionsListener {
                        override fun onAllPermissionOk(permissions: Array<com.qw.soul.permission.bean.Permission>) {
                            YSky.showYWallWgX1(this@ProtectActivityFXL, false)
                        }

                        override fun onPermissionDenied(permissions: Array<com.qw.soul.permission.bean.Permission>) {
                            PermissionHintDialogJZ(this@ProtectActivityFXL).show()
                        }
                    })
        }

        pro_safe_notifa.setOnClickListener {
            getNotification()
        }

        pro_xfc.setOnClickListener {
            // vivo gets its vendor manager page, every other maker the generic float-permission
            // request. The UsageDialogActivityFXL launch is scheduled whichever page opened.
            if ("vivo" == manufacturer) {
                AppRomutils.goVivoMainager(this)
            } else {
                AppRomutils.requestFloatPermission(this)
            }
            mHandler.postDelayed({
                val intent = Intent(this@ProtectActivityFXL, UsageDialogActivityFXL::class.java)
                startActivity(intent)
            }, 500)
        }
        pro_nitifa.setOnClickListener {
            // The two checks cannot both match, so at most one vendor page opens. On other makers
            // only the delayed dialog starts, though onResume hides this row there.
            if ("Xiaomi" == manufacturer) {
                AppRomutils.goMiMainager(this)
            }
            if ("vivo" == manufacturer) {
                AppRomutils.goVivoMainager(this)
            }
            mHandler.postDelayed({
                val intent = Intent(this@ProtectActivityFXL, UsageDialogActivityFXL::class.java)
                startActivity(intent)
            }, 500)
        }
        pro_sp.setOnClickListener {
            if ("Xiaomi" == manufacturer) {
                AppRomutils.goMiMainager(this)
            }
            if ("vivo" == manufacturer) {
                AppRomutils.goVivoMainager(this)
            }
            mHandler.postDelayed({
                val intent = Intent(this@ProtectActivityFXL, UsageDialogActivityFXL::class.java)
                startActivity(intent)
            }, 500)
        }
        pro_battery.setOnClickListener {
            requestIgnoreBatteryOptimizations()
        }
        // The usage access result returns under RESULT_ACTION_USAGE_ACCESS_SETTINGS, which reruns
        // getUsage.
        RxUtils.doubleClick(pro_usage, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                startActivityForResult(intent, RESULT_ACTION_USAGE_ACCESS_SETTINGS)
                mHandler.postDelayed({
                    val intent = Intent(this@ProtectActivityFXL, UsageDialogActivityFXL::class.java)
                    startActivity(intent)
                }, 500)
            }
        })
        // getUsage runs here and in onActivityResult, not in onResume, so this row refreshes only
        // at setup and when the usage settings screen returns.
        getUsage()
    }

    /**
     * An exception from a refresh method is swallowed, leaving that row unchanged. Unlisted codes
     * refresh nothing here, but onResume follows and rereads the other rows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN) {
                getWhite()
            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                getbz()
            } else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }
        } catch (e: Exception) {
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops pending delayed launches of UsageDialogActivityFXL so none starts after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Delivered on the main thread, so views are touched directly. Only code 111 is handled: it
     * rechecks the wallpaper and logs the MobclickAgent event "yy" when set, "fh" otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: YWallMsg) {
        if (wallMsg.code == 111) {
            if (AppRomutils.isWallpaperSet(this)) {
                tv_bz.setText("已开启")
                pro_bz.setEnabled(false)
                tv_bz.setSelected(true)
                setBg(tv_bz, true)
                MobclickAgent.onEvent(this, "yy")
            } else {
                MobclickAgent.onEvent(this, "fh")
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // tv_num becomes 6 for Xiaomi and vivo, which also show pro_sp and pro_nitifa, and 4 for
        // all others; the OPPO branch matches the default.
        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {
            tv_num.setText("6")
            pro_sp.visibility = View.VISIBLE
            pro_nitifa.visibility = View.VISIBLE
        } else if ("OPPO" == manufacturer) {
            tv_num.setText("4")
            pro_nitifa.visibility = View.GONE
            pro_sp.visibility = View.GONE
        } else {
            tv_num.setText("4")
            pro_sp.visibility = View.GONE
            pro_nitifa.visibility = View.GONE
        }
        // Rows are re-derived from system state here, so returning from a settings page updates
        // their labels even when no result code is delivered.
        getStatu()
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            getFloat()
        }
        // Xiaomi and vivo fill the same tv_ht and tv_sp rows from different vendor checks.
        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }
        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }
        getWhite()
        getbz()
    }

    /**
     * Main-looper handler shared by all delayed launches, kept as a property so onDestroy can
     * clear its queue.
     */
    val mHandler = Handler(Looper.getMainLooper())
    private fun getNotification() {

        // From Android O both app-level notifications and the Notify.CHANNEL_ID channel must be
        // on; if either is off the settings page opens. Before O only the app-level flag counts
        // and the page gets package and uid extras. When already enabled nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationEnabled || !notificationChannelEnabled) {
                val localIntent = Intent()
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                startActivityForResult(localIntent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    val intent = Intent(this@ProtectActivityFXL, UsageDialogActivityFXL::class.java)
                    startActivity(intent)
                }, 500)
            }
        } else {
            if (!notificationEnabled) {

                val localIntent = Intent()
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                localIntent.putExtra("app_package", packageName)
                localIntent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(localIntent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    val intent = Intent(this@ProtectActivityFXL, UsageDialogActivityFXL::class.java)
                    startActivity(intent)
                }, 500)
            }
        }
    }

    private fun getStatu() {
        // Example: on Android O with notifications on but the channel off, notificationEnabled is
        // true and notificationChannelEnabled false, so the row shows 去修复 and stays clickable.
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelEnabled =
                    NotificationsUtils.checkNotificationsChannelEnabled(this, Notify.CHANNEL_ID)
            if (notificationEnabled && notificationChannelEnabled) {
                tv_safe_nit.text = "已修复"
                pro_safe_notifa.isEnabled = false
                tv_safe_nit.isSelected = true
                setBg(tv_safe_nit, true)
            } else {
                tv_safe_nit.text = "去修复"
                pro_safe_notifa.isEnabled = true
                tv_safe_nit.isSelected = false
                setBg(tv_safe_nit, false)
            }
        } else {
            try {
                if (notificationEnabled) {
                    tv_safe_nit.text = "已修复"
                    pro_safe_notifa.isEnabled = false
                    tv_safe_nit.isSelected = true
                    setBg(tv_safe_nit, true)
                } else {
                    tv_safe_nit.text = "去修复"
                    pro_safe_notifa.isEnabled = true
                    tv_safe_nit.isSelected = false
                    setBg(tv_safe_nit, false)
                }
            } catch (e: Exception) {

            }
        }

    }

    private fun getFloat() {
        // Every row method follows one pattern: when done the label changes, the row is disabled
        // so it cannot be clicked again, the text is selected and coloured; when not done all of
        // this is reversed.
        if (AppRomutils.checkFloatPermission(this)) {
            tv_xfc.text = "已修复"
            pro_xfc.isEnabled = false
            tv_xfc.isSelected = true
            setBg(tv_xfc, true)
        } else {
            tv_xfc.text = "去修复"
            pro_xfc.isEnabled = true
            tv_xfc.isSelected = false
            setBg(tv_xfc, false)
        }
    }

    /**
     * Sets colour only, tab_text_selected when fixed and text_todo when not; callers set text,
     * selection and row enablement themselves.
     */
    fun setBg(view: TextView, isFixed: Boolean) {
        if (isFixed) {
            view.setTextColor(this.getResources().getColor(R.color.tab_text_selected))
        } else {
            view.setTextColor(this.getResources().getColor(R.color.text_todo))
        }
    }

    private fun getWhite() {
        if (AppRomutils.isIgnoringBatteryOptimizations(this)) {
            tv_bat_whit.text = "已开启"
            pro_battery.isEnabled = false
            tv_bat_whit.isSelected = true
            setBg(tv_bat_whit, true)
        } else {
            tv_bat_whit.text = "去开启"
            pro_battery.isEnabled = true
            tv_bat_whit.isSelected = false
            setBg(tv_bat_whit, false)
        }
    }

    private fun getbz() {
        if (AppRomutils.isWallpaperSet(this)) {
            tv_bz.text = "已开启"
            pro_bz.isEnabled = false
            tv_bz.isSelected = true
            setBg(tv_bz, true)
        } else {
            tv_bz.text = "去开启"
            pro_bz.isEnabled = true
            tv_bz.isSelected = false
            setBg(tv_bz, false)
        }
    }

    /**
     * Opens the system prompt for this package; a failure to start it is only printed. The row
     * keeps its state until the REQUEST_BACKRUN result or onResume reruns getWhite.
     */
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + packageName)
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun getVivo() {

        // Status 1 shows the row as needing a fix and 0 as fixed; any other value leaves tv_xfc
        // and pro_xfc as they were. The status is read once per comparison.
        if (AppRomutils.getFloatPermissionStatus(this) == 1) {

            tv_xfc.text = "去修复"
            pro_xfc.isEnabled = true
            tv_xfc.isSelected = false
            setBg(tv_xfc, false)
        } else if (AppRomutils.getFloatPermissionStatus(this) == 0) {

            tv_xfc.text = "已修复"
            pro_xfc.isEnabled = false
            tv_xfc.isSelected = true
            setBg(tv_xfc, true)
        }

    }

    private fun getVivoHt() {

        // Only status 1 counts as not done; every other value shows as done, unlike getVivo, which
        // ignores values other than 0 and 1.
        when (AppRomutils.getvivoBgStartActivityPermissionStatus(this)) {
            1 -> {
                //未修复
                tv_ht.text = "去开启"
                pro_nitifa.isEnabled = true
                tv_ht.isSelected = false
                setBg(tv_ht, false)
            }
            else -> {
                //已修复
                tv_ht.text = "已开启"
                pro_nitifa.isEnabled = false
                tv_ht.isSelected = true
                setBg(tv_ht, true)
            }
        }

    }

    private fun getVivoSp() {

        // Same mapping as getVivoHt: 1 means to do, anything else means done.
        when (AppRomutils.getVivoLockStatus(this)) {
            1 -> {
                //未修复
                tv_sp.text = "去开启"
                pro_sp.isEnabled = true
                tv_sp.isSelected = false
                setBg(tv_sp, false)
            }
            else -> {
                //已修复
                tv_sp.text = "已开启"
                pro_sp.isEnabled = false
                tv_sp.isSelected = true
                setBg(tv_sp, true)

            }
        }
    }

    private fun getUsage() {
        // Both LockUtil checks must be true for the row to count as done; if either is false the
        // row stays clickable.
        if (LockUtil.isNoOption(this) && LockUtil.isStatAccessPermissionSet(this)) {
            tv_bat_usage.text = "已开启"
            tv_bat_usage.isSelected = true
            setBg(tv_bat_usage, true)
            pro_usage.isEnabled = false
        } else {
            tv_bat_usage.text = "去开启"
            tv_bat_usage.isSelected = false
            setBg(tv_bat_usage, false)
            pro_usage.isEnabled = true
        }
    }

    private fun getMiSp() {

        // Negated check: canShowLockView returning false means the row still needs action.
        if (!AppRomutils.canShowLockView(this)) {
            tv_sp.text = "去开启"
            pro_sp.isEnabled = true
            tv_sp.isSelected = false
            setBg(tv_sp, false)
        } else {
            tv_sp.text = "已开启"
            pro_sp.isEnabled = false
            tv_sp.isSelected = true
            setBg(tv_sp, true)
        }
    }

    private fun getMiStatu() {

        // Negated check: canBackgroundStart returning false leaves pro_nitifa clickable with the
        // to-do label.
        if (!AppRomutils.canBackgroundStart(this)) {
            tv_ht.text = "去开启"
            pro_nitifa.isEnabled = true
            tv_ht.isSelected = false
            setBg(tv_ht, false)
        } else {
            tv_ht.text = "已开启"
            pro_nitifa.isEnabled = false
            tv_ht.isSelected = true
            setBg(tv_ht, true)
        }
    }
}
