/*
 * Scans nearby Wi-Fi, keeps one result per non-empty SSID, turns the results into sorted WifiInfo
 * rows and hands them to a single registered WifiObserver. startListening must run first. It
 * stores the observer and the WifiManager, reports whether Wi-Fi is on, checks location
 * permissions and, from Android 8.0 on, whether location is enabled, and only then scans.
 * wifiInfoList is shared state that each non-empty scan replaces in full; an empty scan sends a
 * fresh empty list and leaves the shared list as it was.
 */
package class_.final_.abstract_.wifi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import com.xd.wifi.relieved.app.JZMyApplication
import com.xd.wifi.relieved.wificore.WifiInfo
import java.util.Collections

object WifiScanner {

    /**
     * Set by the first startListening and kept afterwards; scanWifi and updateWifiInfoList rely on
     * it being set.
     */
    private var wifiManager: WifiManager? = null
    private var wifiListener: WifiObserver? = null
    val wifiInfoList: MutableList<WifiInfo> = ArrayList()
     /**
      * Compares names exactly, and an entry with a null or empty SSID never counts as a match.
      */
     fun containsSsid(
        results: List<ScanResult>,
        name: String
    ): Boolean {
        for (result in results) {
            if (!TextUtils.isEmpty(result.SSID) && result.SSID == name) {
                return true
            }
        }
        return false
    }

    /**
     * 刷新当前Wi-Fi列表
     */
     fun scanWifi() {
        // startScan only requests a scan, while scanResults returns whatever results the platform
        // currently holds, which may come from an earlier scan.
        wifiManager!!.startScan()
        // 获取扫描结果
        val scanResults = wifiManager!!.scanResults
        val refresh = filterDuplicateSsid(scanResults)
        Log.e("wifi list ", "refresh = $refresh")
        // An empty result sends a new empty list, so wifiInfoList still holds the rows from the
        // previous scan.
        if (refresh.isEmpty()) {
            wifiListener!!.onWiFiListChange(
                ArrayList<WifiInfo>()
            )
        } else {
            updateWifiInfoList(refresh)
            wifiListener!!.onWiFiListChange(wifiInfoList)
        }
    }

    private fun updateWifiInfoList(list: MutableList<ScanResult>) {
        val tempList = mutableListOf<WifiInfo>()
        // The current connection is read once and compared against every result.
        val systemWifi = wifiManager!!.connectionInfo
        for (i in list.indices) {
            val result = list[i]
            val wifiInfo = WifiInfo()
            wifiInfo.setSsid(result.SSID) // 无线名称
            wifiInfo.setRemark("无效字段") // 备注
            val capabilities = result.capabilities
            wifiInfo.setCapabilities(capabilities) // WIFI的加密方式
            // calculateSignalLevel buckets RSSI in dBm: -100 dBm or weaker gives 0, and -55 dBm or
            // stronger gives 4 here and 99 in the 100-level call below.
            wifiInfo.setSignalLevel(
                WifiManager.calculateSignalLevel(
                    result.level,
                    5
                )
            )
            wifiInfo.setSignalStrength(
                WifiManager.calculateSignalLevel(
                    result.level,
                    100
                )
            )
            wifiInfo.setFrequency(result.frequency) // 频率
            wifiInfo.setScanResult(result) // ScanResult
            val sb = StringBuilder()
            // WPA is checked before WEP, matching either all-upper or all-lower text. For example,
            // [WPA2-PSK-CCMP][ESS] gives WPA/WPA2, and [ESS] gives the open label. The encrypted
            // flag is true for every label except the open one.
            if (capabilities.contains("WPA", ignoreCase = false) || capabilities.contains("wpa")) {
                wifiInfo.setEncryptionDesc("需要密码的WIFI")
                sb.append("WPA/WPA2")
            } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                wifiInfo.setEncryptionDesc("需要密码的WIFI")
                sb.append("WEP")
            } else {
                wifiInfo.setEncryptionDesc("无需密码的WIFI")
                sb.append("开放WIFI")
            }
            wifiInfo.setEncrypted(sb.toString() != "开放WIFI")
            wifiInfo.setEncryptionType(sb.toString())
            tempList.add(wifiInfo)
            // A row counts as connected only if its SSID equals the current SSID after trimQuotes
            // and the supplicant state is COMPLETED.
            if (systemWifi != null
                && result.SSID == NetworkHelper
                    .trimQuotes(systemWifi.ssid) && systemWifi.supplicantState == SupplicantState.COMPLETED
            ) {
                wifiInfo.setConnected(true)
            } else {
                wifiInfo.setConnected(false)
            }
            wifiInfo.setBssid(result.BSSID)
            // The order comes from WifiInfo's own compareTo.
            Collections.sort(tempList)
        }
        // The same list object is cleared and refilled, so a reference the observer received
        // earlier now shows the new rows.
        wifiInfoList.clear()
        wifiInfoList.addAll(tempList)
    }

    fun hasPermissions(vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (!hasPermission(permission)) {
                return false
            }
        }
        return true
    }

    /**
     * Before Android 6.0 there are no runtime permissions, so the permission is taken as granted.
     */
    fun hasPermission(permission: String): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else ContextCompat.checkSelfPermission(
            JZMyApplication.getContextLazy(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Keeps the first result for each SSID in scan order and drops results with a null or empty
     * SSID; for example, [A(-70), B, A(-40)] gives [A(-70), B].
     */
    fun filterDuplicateSsid(scanResults: List<ScanResult>): MutableList<ScanResult> {
        val filtered: MutableList<ScanResult> =  mutableListOf()
        for (result in scanResults) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue
            }
            if (!containsSsid(
                    filtered,
                    result.SSID
                )) {
                filtered.add(result)
            }
        }
        return filtered
    }

    /**
     * Drops the listener if it is still [wiFiObserver], so a screen that is gone is no longer held
     * or called. The next startListening sets a listener again.
     */
    fun stopListening(wiFiObserver: WifiObserver) {
        if (wifiListener === wiFiObserver) wifiListener = null
    }

    /**
     * The observer is replaced even when Wi-Fi is off, so the most recent caller receives the
     * callbacks.
     */
    fun startListening(context: Context, wiFiObserver: WifiObserver) {
        wifiListener = wiFiObserver
        if (wifiManager == null) {
            wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }
        if (wifiManager!!.isWifiEnabled) {
            wifiListener!!.onWifiStateChange(true)
        } else {
            wiFiObserver.onWifiStateChange(false)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0
            val permissions = hasPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (permissions) {
                // The location check applies only while wifiInfoList is still empty on Android 8.0
                // or later; once rows exist, scans go ahead without it.
                if (wifiInfoList.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!LocationUtils.isLocationEnabled) {
                        wifiListener!!.onGpsPermissionDeny()
                    } else {
                        scanWifi()
                    }
                } else {
                    scanWifi()
                }
                return
            } else {
                // permission has not been granted.
                wifiListener!!.onLocationPermissionDeny()
            }
        } else {
            // Below Android 6.0, scanning starts without any permission or location check.
            scanWifi()
        }
    }
}
