/*
 * Builds a fresh WifiConnectionInfo snapshot on every read of connectionState, taking the network
 * from NetworkHelper.activeNetworkInfo and, only when that network is connected, the name from
 * NetworkHelper.currentSsid. Nothing is cached, so each read queries the helpers again.
 */
package class_.final_.abstract_.wifi

import android.net.NetworkInfo
import android.os.Build

object ConnectionStateHelper {
   /**
    * Only a detailed state of exactly CONNECTED counts as connected. A null active network is
    * reported as DISCONNECTED with a null networkInfo.
    */
   val connectionState: WifiConnectionInfo get() {
        val baseWifiConnection = WifiConnectionInfo()
        val networkInfo = NetworkHelper.activeNetworkInfo
        if (networkInfo?.detailedState === NetworkInfo.DetailedState.CONNECTED) {
            baseWifiConnection.connected = true
            baseWifiConnection.detailedState = NetworkInfo.DetailedState.CONNECTED
            baseWifiConnection.networkInfo = networkInfo
        } else {
            baseWifiConnection.connected = false
            baseWifiConnection.detailedState = NetworkInfo.DetailedState.DISCONNECTED
            baseWifiConnection.networkInfo = null
        }
        // Only a connected snapshot gets an ssid; a disconnected one keeps ssid null, and bssid is
        // never filled here.
        if (baseWifiConnection.connected) {
            val ssid = NetworkHelper.currentSsid()
            if (ssid != null) {
                // An SSID that contains "unknown ssid" anywhere is stored as exactly that marker;
                // any other non-null value is stored after NetworkHelper.trimQuotes.
                if (!ssid.contains("unknown ssid")) {
                    baseWifiConnection.ssid = NetworkHelper.trimQuotes(ssid)
                } else {
                    baseWifiConnection.ssid = "unknown ssid"
                    // The hidden flag is only considered from Android 8.0 (API 26) on, and only
                    // when LocationUtils reports location as off.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!LocationUtils.isLocationEnabled) {
                            //设备位置未打开，无法获取WIFI名称
                            baseWifiConnection.setHiddenSsid(true)
                        }
                    }

                }
            } else {
                //当前有效的WiFi名称为空，则当成未知wifi
                baseWifiConnection.ssid = "未知WiFi"
            }
            //所有wifi都当成开放的，不需要密码
            baseWifiConnection.setSecured(false)
        }
        return baseWifiConnection
    }
}
