package class_.final_.abstract_.wifi

import android.net.NetworkInfo

/**
 * Snapshot filled by ConnectionStateHelper. ssid stays null unless the active network is
 * connected.
 */
class WifiConnectionInfo() {
    var connected = false
    var detailedState: NetworkInfo.DetailedState? = null
    var networkInfo: NetworkInfo? = null
    var ssid: String? = null
    var bssid: String? = null
    fun setSecured(secured: Boolean) {}
    fun setHiddenSsid(hiddenSsid: Boolean) {}
    /**
     * Single-line dump of every field, meant for log output.
     */
    override fun toString(): String {
        val stringBuffer = StringBuffer()
        stringBuffer.append("isConnected : $connected")
                .append(" detailedState : $detailedState")
                .append(" wifiInfo : $networkInfo")
                .append(" ssid : $ssid")
                .append(" bssid : $bssid")
        return stringBuffer.toString()
    }

}
