/*
 * Shows one saved bill entry, lets the user edit it in KLAppendBillActivity, and lets them delete
 * it from the stored bill tree. The entry arrives as intent extras. initView copies the extras
 * into the fields and calls refreshData, which fills the text views and calls setColor to choose
 * the icon and header colour. The same fields feed the edit intent, steer the delete search
 * through month, day and entry, and are overwritten from the KLSingleBillBean that the edit screen
 * returns. Deletion changes the list loaded from SharedPreUtils under "billInfoList", writes the
 * whole list back, and closes the screen.
 */
package com.xd.wifi.relieved.ui.chargeup

import android.content.Intent
import android.os.Bundle

import com.bumptech.glide.Glide

import com.umeng.analytics.MobclickAgent
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.ui.chargeup.bean.KLSingleBillBean
import com.xd.wifi.relieved.ui.chargeup.dialog.KLDeleteBillDialog
import com.xd.wifi.relieved.ui.chargeup.utils.SharedPreUtils
import com.xd.wifi.relieved.util.RxUtils

import app.ui.UiUtils

import org.jetbrains.anko.backgroundColorResource

import kotlinx.android.synthetic.main.activity_bill_details.*

import java.math.BigDecimal

class KLBillDetailsActivity : FXLBaseActivity() {

    /**
     * Compared with "收入" when deleting and with "支出" in setColor; delete treats any value other
     * than "收入" as spending.
     */
    var billTypeName = ""
    var billName: String? = null
    /**
     * Kept as text, but deletion parses it with BigDecimal, so it must be a plain number string or
     * that constructor throws NumberFormatException.
     */
    var billAmount = ""
    var billDate: String? = null
    var remarks: String? = null
    /**
     * Stays "" when the extra is missing; deletion then matches only a month entry whose date
     * equals "".
     */
    var chooseMonth = ""
    /**
     * billId picks the entry and dailyBillId picks the day inside the chosen month; both become 0
     * when their extra is missing.
     */
    var billId: Long = 0
    var dailyBillId: Long = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_bill_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "billDetails")
        billId = intent.getLongExtra("billId", 0)
        // The !! makes billTypeName and billAmount required extras; a missing one throws
        // NullPointerException before anything is shown.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        // chooseMonth is optional, so a null extra leaves the default "" in place.
        val tempMonth = intent.getStringExtra("chooseMonth")
        if (null != tempMonth) {
            chooseMonth = tempMonth
        }
        // Must run after all fields are read, because it displays them and passes billName to
        // setColor.
        refreshData()
    }

    override fun initData() {
        iv_back.setOnClickListener { finish() }
        RxUtils.doubleClick(iv_share, object : RxUtils.OnEvent {
            override fun onEventClick() {
            }
        })
        // Opens the editor with isAppend set to 2 and every current field, so the editor starts
        // from the shown values.
        RxUtils.doubleClick(tv_editor, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@KLBillDetailsActivity, "editBill")
                val intent = Intent(this@KLBillDetailsActivity, KLAppendBillActivity::class.java)
                intent.putExtra("isAppend", 2)
                intent.putExtra("billId", billId)
                intent.putExtra("dailyBillId", dailyBillId)
                intent.putExtra("billTypeName", billTypeName)
                intent.putExtra("billName", billName)
                intent.putExtra("billAmount", billAmount)
                intent.putExtra("billDate", billDate)
                intent.putExtra("remarks", remarks)
                intent.putExtra("chooseMonth", chooseMonth)
                // Request code 100 must match the check in onActivityResult, or the edited values
                // are never shown here.
                startActivityForResult(intent, 100)
            }
        })
        RxUtils.doubleClick(tv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val dialog = KLDeleteBillDialog(this@KLBillDetailsActivity)
                dialog.setOnDeleteClickListence(object : KLDeleteBillDialog.OnDeleteClickListence {
                    override fun delete() {
                        MobclickAgent.onEvent(this@KLBillDetailsActivity, "deleteBill")
                        // If nothing is stored under this key, the listener does nothing: no
                        // write, no toast, and the screen stays open.
                        val wholeBillLists = SharedPreUtils.getInstance().getDataList("billInfoList")
                        if (null != wholeBillLists) {
                            // Set once the first matching entry is removed; every loop tests it,
                            // so at most one entry is removed and its amount subtracted once.
                            var hasDelete = false
                            for (dateBills in wholeBillLists) {
                                // The month is found by comparing its date string with
                                // chooseMonth.
                                if (chooseMonth == dateBills.date && !hasDelete) {
                                    //                                找到这一个月
                                    val homeBill = dateBills.jzHomeBillBean
                                    val dailyBills = homeBill!!.dailyBillDetailList!!
                                    for (dailyBill in dailyBills) {
                                        // Inside that month, the day is matched by dailyBillId and
                                        // the entry by billId.
                                        if (dailyBill.id == dailyBillId && !hasDelete) {
                                            //                                        找到这一天
                                            val account = dailyBill.userAccountBooks!!
                                            for (perAccount in account) {
                                                if (perAccount.id == billId && !hasDelete) {
                                                    hasDelete = true
                                                    //修改当天总收支和当月总收支
                                                    if (billTypeName == "收入") {
                                                        // The day total and the month total both drop by the
                                                        // same amount; for example, an income of "50.00"
                                                        // minus a billAmount of "20" gives "30.00", because
                                                        // BigDecimal keeps the larger scale.
                                                        dailyBill.incomeAmount = BigDecimal(dailyBill.incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                        homeBill.totalIncomeAmount = BigDecimal(homeBill.totalIncomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                    } else {
                                                        // Reached for any billTypeName other than "收入", so
                                                        // spending totals are reduced instead.
                                                        dailyBill.expenditureAmount = BigDecimal(dailyBill.expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                        homeBill.totalExpenditureAmount = BigDecimal(homeBill.totalExpenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                    }
                                                    //                                              删除当前账单
                                                    account.remove(perAccount)
                                                    // The break is needed: removing from the list while
                                                    // the for-each goes on would throw
                                                    // ConcurrentModificationException on the next step.
                                                    break
                                                }
                                            }
                                            // A day left with no entries is removed from the
                                            // month, and the break again stops iteration over the
                                            // changed list; a month whose day list is now empty
                                            // stays stored.
                                            if (account.size == 0) {
                                                dailyBills.remove(dailyBill)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            // The whole list is written back and the toast shown even if no entry
                            // matched, so an unmatched id changes nothing but still reports
                            // success.
                            SharedPreUtils.getInstance().setDataList("billInfoList", wholeBillLists)
                            UiUtils.showToast("删除成功")
                            // Closes without setting a result, so a calling screen must reload the
                            // stored list itself to see the removal.
                            finish()
                        }
                    }
                })
                dialog.show()
            }
        })
    }

    /**
     * billName!! throws if billName is null, which can happen when the extra is missing or the
     * edit result carries no name.
     */
    fun refreshData() {
        tv_type_name.text = billTypeName
        tv_bill_name.text = billName
        tv_amount.text = billAmount
        tv_time.text = billDate
        tv_remarks.text = remarks
        setColor(billName!!, billTypeName)
    }

    // 按账单类别选择类型图标和标题栏背景色
    fun setColor(billName: String, billTypeName: String) {
        val backgroundColorResId: Int
        val typeImageResId: Int
        // The category name alone picks the icon and colour, except for "其他" and "礼金", where
        // billTypeName picks between two icon variants.
        when (billName) {
            "住房" -> {
                typeImageResId = R.mipmap.ic_bill_zhufang
                backgroundColorResId = R.color.bill_bg_purple
            }
            "办公" -> {
                typeImageResId = R.mipmap.ic_bill_bangong
                backgroundColorResId = R.color.bill_bg_cyan
            }
            "兼职" -> {
                typeImageResId = R.mipmap.ic_bill_jianzhi
                backgroundColorResId = R.color.bill_bg_lime
            }
            "学习" -> {
                typeImageResId = R.mipmap.ic_bill_xuexi
                backgroundColorResId = R.color.bill_bg_purple
            }
            "娱乐" -> {
                typeImageResId = R.mipmap.ic_bill_yule
                backgroundColorResId = R.color.bill_bg_lime
            }
            "运动" -> {
                typeImageResId = R.mipmap.ic_bill_yundong
                backgroundColorResId = R.color.bill_bg_yellow
            }
            "其他" -> if ("支出" == billTypeName) {
                typeImageResId = R.mipmap.ic_bill_qita_out
                backgroundColorResId = R.color.bill_bg_lime
            } else {
                typeImageResId = R.mipmap.ic_bill_qita_in
                backgroundColorResId = R.color.bill_bg_blue
            }
            "工资" -> {
                typeImageResId = R.mipmap.ic_bill_gongzi
                backgroundColorResId = R.color.bill_bg_pink
            }
            "亲友" -> {
                typeImageResId = R.mipmap.ic_bill_qinyou
                backgroundColorResId = R.color.bill_bg_green
            }
            "购物" -> {
                typeImageResId = R.mipmap.ic_bill_gouwu
                backgroundColorResId = R.color.bill_bg_cyan
            }
            "理财" -> {
                typeImageResId = R.mipmap.ic_bill_licai
                backgroundColorResId = R.color.bill_bg_cyan
            }
            "礼金" -> if ("支出" == billTypeName) {
                typeImageResId = R.mipmap.ic_bill_lijin_out
                backgroundColorResId = R.color.bill_bg_pink
            } else {
                typeImageResId = R.mipmap.ic_bill_lijin_in
                backgroundColorResId = R.color.bill_bg_red
            }
            "礼物" -> {
                typeImageResId = R.mipmap.ic_bill_liwu
                backgroundColorResId = R.color.bill_bg_lime
            }
            "社交" -> {
                typeImageResId = R.mipmap.ic_bill_shejiao
                backgroundColorResId = R.color.bill_bg_cyan
            }
            "数码" -> {
                typeImageResId = R.mipmap.ic_bill_shuma
                backgroundColorResId = R.color.bill_bg_lime
            }
            "维修" -> {
                typeImageResId = R.mipmap.ic_bill_weixiu
                backgroundColorResId = R.color.bill_bg_yellow
            }
            "餐饮" -> {
                typeImageResId = R.mipmap.ic_bill_canyin
                backgroundColorResId = R.color.bill_bg_pink
            }
            "零食" -> {
                typeImageResId = R.mipmap.ic_bill_lingshi
                backgroundColorResId = R.color.bill_bg_green
            }
            "居家" -> {
                typeImageResId = R.mipmap.ic_bill_jujia
                backgroundColorResId = R.color.bill_bg_green
            }
            "水果" -> {
                typeImageResId = R.mipmap.ic_bill_shuiguo
                backgroundColorResId = R.color.bill_bg_purple
            }
            "汽车" -> {
                typeImageResId = R.mipmap.ic_bill_qiche
                backgroundColorResId = R.color.bill_bg_green
            }
            "通讯" -> {
                typeImageResId = R.mipmap.ic_bill_tongxun
                backgroundColorResId = R.color.bill_bg_cyan
            }
            "烟酒" -> {
                typeImageResId = R.mipmap.ic_bill_yanjiu
                backgroundColorResId = R.color.bill_bg_pink
            }
            "日用" -> {
                typeImageResId = R.mipmap.ic_bill_riyong
                backgroundColorResId = R.color.bill_bg_lime
            }
            "医疗" -> {
                typeImageResId = R.mipmap.ic_bill_yiliao
                backgroundColorResId = R.color.bill_bg_yellow
            }
            "长辈" -> {
                typeImageResId = R.mipmap.ic_bill_zhangbei
                backgroundColorResId = R.color.bill_bg_blue
            }
            "书籍" -> {
                typeImageResId = R.mipmap.ic_bill_shuji
                backgroundColorResId = R.color.bill_bg_blue
            }
            "交通" -> {
                typeImageResId = R.mipmap.ic_bill_jiaotong
                backgroundColorResId = R.color.bill_bg_red
            }
            "孩子" -> {
                typeImageResId = R.mipmap.ic_bill_haizi
                backgroundColorResId = R.color.bill_bg_yellow
            }
            "宠物" -> {
                typeImageResId = R.mipmap.ic_bill_chongwu
                backgroundColorResId = R.color.bill_bg_red
            }
            "彩票" -> {
                typeImageResId = R.mipmap.ic_bill_caipiao
                backgroundColorResId = R.color.bill_bg_purple
            }
            "快递" -> {
                typeImageResId = R.mipmap.ic_bill_kuaidi
                backgroundColorResId = R.color.bill_bg_pink
            }
            "捐赠" -> {
                typeImageResId = R.mipmap.ic_bill_juanzeng
                backgroundColorResId = R.color.bill_bg_blue
            }
            "旅行" -> {
                typeImageResId = R.mipmap.ic_bill_lvxing
                backgroundColorResId = R.color.bill_bg_red
            }
            "服饰" -> {
                typeImageResId = R.mipmap.ic_bill_fushi
                backgroundColorResId = R.color.bill_bg_red
            }
            "美容" -> {
                typeImageResId = R.mipmap.ic_bill_meirong
                backgroundColorResId = R.color.bill_bg_pink
            }
            "蔬菜" -> {
                typeImageResId = R.mipmap.ic_bill_shucai
                backgroundColorResId = R.color.bill_bg_blue
            }
            else -> {
                typeImageResId = R.mipmap.ic_bill_qita_out
                backgroundColorResId = R.color.bill_bg_yellow
            }
        }
        // Glide loads the drawable resource id into iv_type; the Anko backgroundColorResource
        // setter then resolves the colour id for the title bar.
        Glide.with(this).load(typeImageResId).into(iv_type)
        rl_title.backgroundColorResource = backgroundColorResId
    }

    /**
     * The edit result is read for request 100 whenever data is non-null; resultCode is not
     * checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (data != null) {
                // The cast throws if the returned intent has no "singleBillBean" extra or holds
                // another type.
                val singleBeanBill = data.getSerializableExtra("singleBillBean") as KLSingleBillBean
                // billType 1 maps to the "收入" label and every other value to "支出", matching the
                // labels that delete and setColor compare against.
                if (singleBeanBill.billType != 1) {
                    billTypeName = "支出"
                } else {
                    billTypeName = "收入"
                }
                // dailyBillId and chooseMonth are not updated here, so a later delete still
                // searches the original month and day using the returned id.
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
