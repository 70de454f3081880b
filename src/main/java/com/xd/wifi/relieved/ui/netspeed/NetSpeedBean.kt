/*
 * Serializable holder of one speed test's display strings, passed between screens as an intent
 * extra.
 */
package com.xd.wifi.relieved.ui.netspeed

import java.io.Serializable

class NetSpeedBean : Serializable {
    var wifiName: String = ""
    var deviceName: String = ""
    var downSpeed: String = ""
    var upSpeed: String = ""
    var nds: String = ""
    var createTime: String = ""
}
