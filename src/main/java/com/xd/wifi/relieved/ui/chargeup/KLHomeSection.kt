package com.xd.wifi.relieved.ui.chargeup

import com.chad.library.adapter.base.entity.JSectionEntity

/**
 * A list row that is either a day header or a single income or expense entry.
 */
class KLHomeSection : JSectionEntity {
    var dailyBillDetail: com.xd.wifi.relieved.ui.chargeup.bean.KLHomeBillBean.DailyBillDetail? = null
    override var isHeader = false
    /**
     * 收支记录
     */
    var userAccountBook: com.xd.wifi.relieved.ui.chargeup.bean.KLHomeBillBean.DailyBillDetail.UserAccountBook? = null

    constructor(isHeader: Boolean, dailyBillDetail: com.xd.wifi.relieved.ui.chargeup.bean.KLHomeBillBean.DailyBillDetail) : super() {
        this.isHeader = isHeader
        this.dailyBillDetail = dailyBillDetail
    }

    /**
     * Entry row: isHeader stays false and dailyBillDetail stays null.
     */
    constructor(userAccountBook: com.xd.wifi.relieved.ui.chargeup.bean.KLHomeBillBean.DailyBillDetail.UserAccountBook) {
        this.userAccountBook = userAccountBook
    }
}
