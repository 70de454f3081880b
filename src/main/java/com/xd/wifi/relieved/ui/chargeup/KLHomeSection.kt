/*
 * Wraps either a day record, as a section header, or one account entry, as a row, so a sectioned
 * list can hold both; only the first constructor sets isHeader, and the second leaves it false.
 */
package com.xd.wifi.relieved.ui.chargeup

import com.chad.library.adapter.base.entity.JSectionEntity
import com.xd.wifi.relieved.ui.chargeup.bean.KLHomeBillBean

class KLHomeSection : JSectionEntity {
    var dailyBillDetail: KLHomeBillBean.DailyBillDetail? = null
    override var isHeader = false
    /**
     * 收支记录
     */
    var userAccountBook: KLHomeBillBean.DailyBillDetail.UserAccountBook? = null

    constructor(isHeader: Boolean, dailyBillDetail: KLHomeBillBean.DailyBillDetail) : super() {
        this.isHeader = isHeader
        this.dailyBillDetail = dailyBillDetail
    }

    constructor(userAccountBook: KLHomeBillBean.DailyBillDetail.UserAccountBook) {
        this.userAccountBook = userAccountBook
    }
}
