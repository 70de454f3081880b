/*
 * Three cipher kinds that WifiConfigManager maps scan capabilities onto.
 */
package class_.final_.abstract_.wifi

enum class WifiCipherType {
    WIFI_CIPHER_WEP,
    WIFI_CIPHER_WPA,
    WIFI_CIPHER_NO_PASS
}
