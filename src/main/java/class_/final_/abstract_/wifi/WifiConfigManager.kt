/*
 * Connects to and forgets Wi-Fi networks through the platform's saved-network list. connect first
 * looks for a saved configuration whose SSID, with quotes removed, equals the requested one and
 * enables it. Otherwise it derives a cipher type from the capabilities text, builds a
 * configuration, adds it and enables it. A short toast appears when enabling fails. One shared
 * instance is created lazily under a lock, and each instance holds the WifiManager of the
 * application context.
 */
package class_.final_.abstract_.wifi

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.xd.wifi.relieved.app.JZMyApplication
import com.xd.wifi.relieved.util.ToastUtils
import com.xd.wifi.relieved.util.YLogUtils

@SuppressLint("MissingPermission")
class WifiConfigManager {
    private val context = JZMyApplication.getContextLazy().applicationContext
    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @SuppressLint("MissingPermission")
    fun connect(
        ssid: String?,
        capabilities: String?,
        password: String? = null
    ) {

        var exist: WifiConfiguration? = null
        //先判断当前的wifi是否存在已保存的列表中
        val existingConfigs: List<WifiConfiguration> = wifiManager.configuredNetworks ?: emptyList()
        for (existingConfig in existingConfigs) {
            // Every double quote is removed from the saved SSID before the compare, so a saved
            // \"Home\" matches ssid Home, and a null ssid matches nothing.
            if (existingConfig.SSID.replace("\"", "") == ssid) {
                YLogUtils.e(existingConfig.SSID)
                exist = existingConfig
                break
            }
        }
        var success = false
        if (exist != null) {
            YLogUtils.e(exist.networkId.toString())
            // Passing true asks the platform to connect to this network and to disable the other
            // saved ones for the attempt.
            success = wifiManager.enableNetwork(exist.networkId, true)
        } else {
            // A null ssid, password or capabilities becomes an empty string, and empty
            // capabilities map to WIFI_CIPHER_NO_PASS.
            val wifiConfiguration = createConfiguration(
                ssid?:"",
                password ?: "",
                setWifiCipherType(capabilities?:"")
            )
            // addNetwork returns the new network id, or -1 when adding fails.
            val addNetwork = wifiManager.addNetwork(wifiConfiguration)
            success = wifiManager.enableNetwork(addNetwork, true)
        }
        if (!success) {
            ToastUtils.showShort("连接失败")
        }
    }

    /**
     * Besides building the configuration, this removes any saved network whose SSID equals the
     * quoted name and saves the list, so the returned configuration does not sit beside an older
     * entry for the same name.
     */
    fun createConfiguration(
        ssid: String,
        password: String,
        wifiCipherType: WifiCipherType
    ): WifiConfiguration {
        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()
        // SSIDs are stored quoted: ssid Home becomes \"Home\", and the lookup below compares
        // against that same quoted form.
        config.SSID = "\"" + ssid + "\""
        var tempConfig: WifiConfiguration? = null
        val existingConfigs: List<WifiConfiguration> =
            wifiManager.configuredNetworks
        for (existingConfig in existingConfigs) {
            if (existingConfig.SSID == "\"" + ssid + "\"") {
                YLogUtils.e(existingConfig.SSID)
                tempConfig = existingConfig
                break
            }
        }
        if (tempConfig != null) {
            wifiManager.removeNetwork(tempConfig.networkId)
            wifiManager.saveConfiguration()
        }
        // The three cipher types are handled in turn, and each branch returns its own
        // configuration.
        if (wifiCipherType === WifiCipherType.WIFI_CIPHER_NO_PASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            return config
        }
        // For WEP, the quoted password goes into key slot 0, both open and shared authentication
        // are allowed, and key management stays NONE. hiddenSSID true makes the platform probe for
        // the network by name.
        if (wifiCipherType === WifiCipherType.WIFI_CIPHER_WEP) {
            config.hiddenSSID = true
            config.wepKeys[0] = "\"" + password + "\""
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            config.wepTxKeyIndex = 0
            return config
        }

        // For WPA, the quoted passphrase is used with WPA_PSK, and both TKIP and CCMP are allowed
        // as group and pairwise ciphers.
        if (wifiCipherType === WifiCipherType.WIFI_CIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\""
            config.hiddenSSID = true
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            config.status = WifiConfiguration.Status.ENABLED
            return config
        }
        return config
    }

    /**
     * The checks are case-sensitive and run in the order WEP, PSK, WPS. For example,
     * [WPA2-PSK-CCMP][ESS] maps to WIFI_CIPHER_WPA, [WEP][ESS] maps to WEP, and anything else,
     * including empty text, maps to NO_PASS.
     */
    private fun setWifiCipherType(capabilities: String): WifiCipherType {
        if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFI_CIPHER_WEP
        }
        if (capabilities.contains("PSK")) {
            return WifiCipherType.WIFI_CIPHER_WPA
        }

        if (capabilities.contains("WPS")) {
            return  WifiCipherType.WIFI_CIPHER_NO_PASS
        }

        return WifiCipherType.WIFI_CIPHER_NO_PASS
    }

    /**
     * Removal happens only when removeExisting is true and a saved SSID, with quotes removed,
     * equals ssid. removeExisting must not be null.
     */
    fun forget(
        ssid: String?,
        password: String?,
        removeExisting: Boolean?
    ) {
        var exist: WifiConfiguration? = null
        //先判断当前的wifi是否存在已保存的列表中
        val existingConfigs: List<WifiConfiguration> =
            wifiManager.configuredNetworks
        for (existingConfig in existingConfigs) {
            if (existingConfig.SSID.replace("\"", "") == ssid) {
                YLogUtils.e(existingConfig.SSID)
                exist = existingConfig
                break
            }
        }
        if (removeExisting!!) {
            if (exist != null)
                wifiManager.removeNetwork(exist.networkId)
        }

    }

    companion object {

        /**
         * Created on first access under a lock, so all callers share one instance.
         */
        val instance: WifiConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WifiConfigManager()
        }
    }
}
