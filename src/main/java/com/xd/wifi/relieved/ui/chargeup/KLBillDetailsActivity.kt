package com.xd.wifi.relieved.ui.chargeup

import android.content.Intent
import android.os.Bundle

import com.bumptech.glide.Glide as ImageLoader

import com.umeng.analytics.MobclickAgent
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.ui.chargeup.bean.KLSingleBillBean
import com.xd.wifi.relieved.ui.chargeup.dialog.KLDeleteBillDialog
import com.xd.wifi.relieved.ui.chargeup.utils.SharedPreUtils
import com.xd.wifi.relieved.util.RxUtils

import app.ui.UiUtils

import org.jetbrains.anko.backgroundColorResource

import kotlinx.android.synthetic.main.activity_bill_details.*

import java.math.BigDecimal

/**
 * Shows one bill entry passed in by intent extras, and opens it for editing or deletes it from the
 * month list stored under "billInfoList".
 */
class KLBillDetailsActivity : FXLBaseActivity() {

    var billTypeName = ""
    var billName: String? = null
    var billAmount = ""
    var billDate: String? = null
    var remarks: String? = null
    var chooseMonth = ""
    /**
     * billId and dailyBillId default to 0 when the extras are missing.
     */
    var billId: Long = 0
    var dailyBillId: Long = 0

    override fun setLayoutId(): Int {
        return 2131427357
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "billDetails")
        billId = intent.getLongExtra("billId", 0)
        // Throws if the extra is absent, so callers must always pass billTypeName and billAmount.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        // chooseMonth stays "" when not passed. Deletion then matches only a month whose getDate()
        // equals it.
        val tempMonth = intent.getStringExtra("chooseMonth")
        if (null != tempMonth) {
            chooseMonth = tempMonth
        }
        // Must run after every field is read from the intent, since it renders them and picks the
        // colors.
        refreshData()
    }

    override fun initData() {
        iv_back.setOnClickListener { finish() }
        RxUtils.doubleClick(iv_share, object : RxUtils.OnEvent {
            override fun onEventClick() {
            }
        })
        RxUtils.doubleClick(tv_editor, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@KLBillDetailsActivity, "editBill")
                val intent = Intent(this@KLBillDetailsActivity, KLAppendBillActivity::class.java)
                // The current bill is passed back with isAppend set to 2, along with the ids used
                // to locate it.
                intent.putExtra("isAppend", 2)
                intent.putExtra("billId", billId)
                intent.putExtra("dailyBillId", dailyBillId)
                intent.putExtra("billTypeName", billTypeName)
                intent.putExtra("billName", billName)
                intent.putExtra("billAmount", billAmount)
                intent.putExtra("billDate", billDate)
                intent.putExtra("remarks", remarks)
                intent.putExtra("chooseMonth", chooseMonth)
                // Request code 100 is the one onActivityResult checks before reading the edited
                // bill.
                startActivityForResult(intent, 100)
            }
        })
        RxUtils.doubleClick(tv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val dialog = KLDeleteBillDialog(this@KLBillDetailsActivity)
                dialog.setOnDeleteClickListence(object : KLDeleteBillDialog.OnDeleteClickListence {
                    override fun delete() {
                        MobclickAgent.onEvent(this@KLBillDetailsActivity, "deleteBill")
                        val wholeBillLists = SharedPreUtils.getInstance().getDataList("billInfoList")
                        // With no stored list, nothing is saved and the screen stays open.
                        if (null != wholeBillLists) {
                            var hasDelete = false
                            for (dateBills in wholeBillLists) {
                                // hasDelete stops any later month, day or entry from matching once
                                // one bill is removed, though the loops still run to the end.
                                if (chooseMonth == dateBills.date && !hasDelete) {
                                    //                                找到这一个月
                                    val homeBill = dateBills.jzHomeBillBean
                                    val dailyBills = homeBill!!.dailyBillDetailList!!
                                    for (billIndex in dailyBills) {
                                        if (billIndex.id == dailyBillId && !hasDelete) {
                                            //                                        找到这一天
                                            val account = billIndex.userAccountBooks!!
                                            for (perAccount in account) {
                                                if (perAccount.id == billId && !hasDelete) {
                                                    hasDelete = true
                                                    //修改当天总收支和当月总收支
                                                    if (billTypeName == "收入") {
                                                        // Amounts are kept as decimal strings, so both the
                                                        // day total and the month total are reduced with
                                                        // BigDecimal. For example, "120.50" minus "20.5"
                                                        // gives "100.00". A non-numeric string throws
                                                        // NumberFormatException.
                                                        billIndex.incomeAmount = BigDecimal(billIndex.incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                        homeBill.totalIncomeAmount = BigDecimal(homeBill.totalIncomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                    } else {
                                                        billIndex.expenditureAmount = BigDecimal(billIndex.expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                        homeBill.totalExpenditureAmount = BigDecimal(homeBill.totalExpenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                    }
                                                    //                                              删除当前账单
                                                    account.remove(perAccount)
                                                    break
                                                }
                                            }
                                            if (account.size == 0) {
                                                // A day whose last entry was removed is dropped from
                                                // the month, and the loop is left at once for the
                                                // same reason as above.
                                                dailyBills.remove(billIndex)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            // The whole list is written back, the toast shown and the screen
                            // closed whenever the stored list exists, even if no entry matched.
                            SharedPreUtils.getInstance().setDataList("billInfoList", wholeBillLists)
                            UiUtils.showToast("删除成功")
                            finish()
                        }
                    }
                })
                dialog.show()
            }
        })
    }

    fun refreshData() {
        tv_type_name.text = billTypeName
        tv_bill_name.text = billName
        tv_amount.text = billAmount
        tv_time.text = billDate
        tv_remarks.text = remarks
        // billName must be non-null here, or this throws.
        setColor(billName!!, billTypeName)
    }

    // 按账单类别选择类型图标和标题栏背景色
    fun setColor(billName: String, billTypeName: String) {
        val backgroundColorResId: Int
        val typeImageResId: Int
        // Only "其他" and "礼金" also depend on billTypeName. Any unlisted name falls to the else
        // branch, whose image id equals the one "其他" uses for expenditure.
        when (billName) {
            "住房" -> {
                typeImageResId = 2131493059
                backgroundColorResId = 2131034189
            }
            "办公" -> {
                typeImageResId = 2131492900
                backgroundColorResId = 2131034187
            }
            "兼职" -> {
                typeImageResId = 2131492948
                backgroundColorResId = 2131034171
            }
            "学习" -> {
                typeImageResId = 2131493046
                backgroundColorResId = 2131034189
            }
            "娱乐" -> {
                typeImageResId = 2131493055
                backgroundColorResId = 2131034171
            }
            "运动" -> {
                typeImageResId = 2131493049
                backgroundColorResId = 2131034166
            }
            "其他" -> if ("支出" == billTypeName) {
                typeImageResId = 2131492924
                backgroundColorResId = 2131034171
            } else {
                typeImageResId = 2131492946
                backgroundColorResId = 2131034188
            }
            "工资" -> {
                typeImageResId = 2131492933
                backgroundColorResId = 2131034191
            }
            "亲友" -> {
                typeImageResId = 2131493002
                backgroundColorResId = 2131034182
            }
            "购物" -> {
                typeImageResId = 2131492931
                backgroundColorResId = 2131034187
            }
            "理财" -> {
                typeImageResId = 2131492961
                backgroundColorResId = 2131034187
            }
            "礼金" -> if ("支出" == billTypeName) {
                typeImageResId = 2131492922
                backgroundColorResId = 2131034191
            } else {
                typeImageResId = 2131492944
                backgroundColorResId = 2131034163
            }
            "礼物" -> {
                typeImageResId = 2131492967
                backgroundColorResId = 2131034171
            }
            "社交" -> {
                typeImageResId = 2131493021
                backgroundColorResId = 2131034187
            }
            "数码" -> {
                typeImageResId = 2131493025
                backgroundColorResId = 2131034171
            }
            "维修" -> {
                typeImageResId = 2131493044
                backgroundColorResId = 2131034166
            }
            "餐饮" -> {
                typeImageResId = 2131492915
                backgroundColorResId = 2131034191
            }
            "零食" -> {
                typeImageResId = 2131492965
                backgroundColorResId = 2131034182
            }
            "居家" -> {
                typeImageResId = 2131492950
                backgroundColorResId = 2131034182
            }
            "水果" -> {
                typeImageResId = 2131493015
                backgroundColorResId = 2131034189
            }
            "汽车" -> {
                typeImageResId = 2131493000
                backgroundColorResId = 2131034182
            }
            "通讯" -> {
                typeImageResId = 2131493029
                backgroundColorResId = 2131034187
            }
            "烟酒" -> {
                typeImageResId = 2131493053
                backgroundColorResId = 2131034191
            }
            "日用" -> {
                typeImageResId = 2131493006
                backgroundColorResId = 2131034171
            }
            "医疗" -> {
                typeImageResId = 2131493051
                backgroundColorResId = 2131034166
            }
            "长辈" -> {
                typeImageResId = 2131493057
                backgroundColorResId = 2131034188
            }
            "书籍" -> {
                typeImageResId = 2131493019
                backgroundColorResId = 2131034188
            }
            "交通" -> {
                typeImageResId = 2131492952
                backgroundColorResId = 2131034163
            }
            "孩子" -> {
                typeImageResId = 2131492942
                backgroundColorResId = 2131034166
            }
            "宠物" -> {
                typeImageResId = 2131492911
                backgroundColorResId = 2131034163
            }
            "彩票" -> {
                typeImageResId = 2131492909
                backgroundColorResId = 2131034189
            }
            "快递" -> {
                typeImageResId = 2131492956
                backgroundColorResId = 2131034191
            }
            "捐赠" -> {
                typeImageResId = 2131492954
                backgroundColorResId = 2131034188
            }
            "旅行" -> {
                typeImageResId = 2131492969
                backgroundColorResId = 2131034163
            }
            "服饰" -> {
                typeImageResId = 2131492927
                backgroundColorResId = 2131034163
            }
            "美容" -> {
                typeImageResId = 2131492986
                backgroundColorResId = 2131034191
            }
            "蔬菜" -> {
                typeImageResId = 2131493010
                backgroundColorResId = 2131034188
            }
            else -> {
                typeImageResId = 2131492924
                backgroundColorResId = 2131034166
            }
        }
        // The icon and the title bar color are applied together from the branch chosen above.
        ImageLoader.with(this).load(typeImageResId).into(iv_type)
        rl_title.backgroundColorResource = backgroundColorResId
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result carrying data is applied, whatever the resultCode.
        if (requestCode == 100) {
            if (data != null) {
                // The cast throws if the returned intent lacks "singleBillBean".
                val singleBeanBill = data.getSerializableExtra("singleBillBean") as KLSingleBillBean
                // billType 1 maps to "收入"; every other value maps to "支出".
                if (singleBeanBill.billType != 1) {
                    billTypeName = "支出"
                } else {
                    billTypeName = "收入"
                }
                // dailyBillId and chooseMonth keep their original values, so a later delete still
                // searches the original day and month.
                billId = singleBeanBill.id
                billName = singleBeanBill.billName
                billAmount = singleBeanBill.billAmount.toString()
                billDate = singleBeanBill.billDate
                remarks = singleBeanBill.remarks

                refreshData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
