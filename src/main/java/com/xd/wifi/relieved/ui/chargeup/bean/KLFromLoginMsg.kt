/*
 * Carries an integer tag plus an untyped payload that stays null until set.
 */
package com.xd.wifi.relieved.ui.chargeup.bean

class KLFromLoginMsg(var tag: Int) {
    /**
     * 数据
     */
    var data: Any? = null
}
