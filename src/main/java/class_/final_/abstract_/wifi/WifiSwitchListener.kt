/*
 * Callback that WifiStateMonitor fires once Wi-Fi has been switched on.
 */
package class_.final_.abstract_.wifi

interface WifiSwitchListener {
    fun wifiSwitchOpen()
}
