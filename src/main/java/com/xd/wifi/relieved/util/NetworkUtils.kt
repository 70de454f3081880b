/*
 * Reports whether the app currently has a connected active network.
 */
package com.xd.wifi.relieved.util

import android.content.Context
import android.net.ConnectivityManager
import com.xd.wifi.relieved.app.JZMyApplication

/** The active network is connected. */
fun isInternetAvailable(): Boolean {
    val cm = JZMyApplication.getContextLazy().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network this is null, which counts as not connected.
    return cm.activeNetworkInfo?.isConnected == true
}
