/*
 * Models a month of bills as nested serializable beans: totals and neighbouring-month labels at
 * the top, a list of per-day entries, and each day holding its own list of single account-book
 * records. Amounts are strings defaulting to "0", and both lists are nullable, so callers must
 * handle null as well as empty.
 */
package com.xd.wifi.relieved.ui.chargeup.bean

import java.io.Serializable

/**
 * 账单信息
 */
class KLHomeBillBean : Serializable {

    // 支出总金额
    var totalExpenditureAmount = "0"

    // 收入总金额
    var totalIncomeAmount = "0"

    // 上个月
    var lastMonth = ""

    // 下个月
    var nextMonth = ""

    // 账单列表
    var dailyBillDetailList: MutableList<DailyBillDetail>? = null

    /**
     * 账单信息
     */
    class DailyBillDetail : Serializable {
        // id
        var id = 0L

        // 账单日期
        var billDate = ""

        // 账单列表
        var userAccountBooks: MutableList<UserAccountBook>? = null

        // 当天支出
        var expenditureAmount = "0"

        // 当天收入
        var incomeAmount = "0"

        // 用户id
        var userId = 0

        /**
         * Read-only with an empty default, so Kotlin callers cannot assign it.
         */
        val appSource: String = ""

        val createTime: String = ""

        val updateTime: String = ""

        // 星期
        var weekFlag = ""

        /**
         * 账单信息
         */
        class UserAccountBook : Serializable {
            // 账单id
            var id = 0L

            // daily id
            var dailyBillId = 0L

            // 用户id
            var userId = 0

            /**
             * Same read-only empty default as the day entry's fields.
             */
            val appSource: String = ""

            // 账单金额
            var billAmount = "0"

            // 账单日期
            var billDate = ""

            // 账单名称
            var billName = ""

            // 账单种类id
            var billType = 0

            // 账单类型名称
            var billTypeName = ""

            val createTime: String = ""

            // 备注
            var remarks = ""

            val updateTime: String = ""
        }
    }
}
