/*
 * Watches WIFI_STATE_CHANGED_ACTION broadcasts through a receiver registered during construction.
 * The first time Wi-Fi reports enabled, it calls the listener's wifiSwitchOpen and unregisters
 * itself. A null context means nothing is registered. Call unregisterReceiver when watching should
 * stop earlier.
 */
package class_.final_.abstract_.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.util.Log

class WifiStateMonitor (var context: Context? = null,private var listener: WifiSwitchListener? = null)  {

    private var receiver: BroadcastReceiver? = null

    /**
     * Registration runs as soon as the object is built, so broadcasts can arrive before the
     * constructor returns.
     */
    init {
        registerReceiver()
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        context?.registerReceiver(getReceiver(), intentFilter)
    }

    /**
     * Creates the receiver at most once per monitor; the lock is the receiver class, which every
     * monitor shares.
     */
    fun getReceiver(): BroadcastReceiver? {
        if (receiver == null) {
            synchronized(
                WifiStateReceiver::class.java
            ) {
                if (receiver == null) {
                    receiver =
                        WifiStateReceiver()
                }
            }
        }
        return receiver
    }

    /**
     * The receiver field is kept after unregistering, so a second call reaches the catch and is
     * ignored.
     */
    fun unregisterReceiver() {
        val currentReceiver = receiver
        if (currentReceiver != null) {
            try {
                context?.unregisterReceiver(currentReceiver)
            } catch (e: Exception) {
                // the receiver may not be registered
            }
        }
    }

    inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // wifi_state is the extra behind WifiManager.EXTRA_WIFI_STATE. A missing extra reads
            // as 0, which is WIFI_STATE_DISABLING, so it does not fire the callback.
            val wifistate = intent!!.getIntExtra("wifi_state", 0)
            Log.e("wifi change ", "status =$wifistate")
            if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                listener?.wifiSwitchOpen()
                // Only the enabled state triggers the callback; every other state is just logged.
                unregisterReceiver()
            }
        }
    }
}
