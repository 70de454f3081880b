/*
 * Wraps one time string passed in at construction; afterwards freely reassignable.
 */
package com.xd.wifi.relieved.ui.chargeup.bean

class KLClockBean(time: String) {
    // 时间值
    var time = ""

    // 初始化
    init {
        this.time = time
    }
}
