package com.xd.wifi.relieved.ui.chargeup.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * 单条账单数据
 */
class KLSingleBillBean : Serializable {
    // id
    var id = 0L
    // 时间
    var billDate: String? = ""

    // 分类
    var billName: String? = ""
    // 分类名称
    var billTypeName: String? = ""

    // 备注
    var remarks: String? = ""

    // 类型
    var billType: Int? = null

    // 金额
    var billAmount: BigDecimal? = null

}
