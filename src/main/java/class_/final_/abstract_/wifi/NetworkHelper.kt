package class_.final_.abstract_.wifi

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.xd.wifi.relieved.app.JZMyApplication

/**
 * Reads the active network and the SSID of the WiFi the phone is on.
 */
object NetworkHelper {
    val activeNetworkInfo: NetworkInfo?
        @SuppressLint("MissingPermission")
        get() = (JZMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo

    fun currentSsid(): String? =
        (JZMyApplication.CONTEXT.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            .connectionInfo?.ssid

    /** "\"Home\"" gives Home; a null name gives "". */
    fun trimQuotes(s: String?): String = s?.removeSurrounding("\"") ?: ""
}
