package com.xd.wifi.relieved.ui.chargeup.bean

import java.io.Serializable

/**
 * 本地账单信息
 */
class KLLocalBillInfo : Serializable {

    // 日期
    var date = ""

    // 账单数据
    var jzHomeBillBean: KLHomeBillBean? = null
}
