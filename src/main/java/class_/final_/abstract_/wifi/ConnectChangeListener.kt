/*
 * Callback contract that reports a connection change with the SSID involved.
 */
package class_.final_.abstract_.wifi

interface ConnectChangeListener {
    fun connectChange(ssid: String)
}
