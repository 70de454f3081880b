package com.xd.wifi.relieved.ui.chargeup.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide as ImageLoader
import com.chad.library.adapter.base.BaseSectionQuickAdapter as BaseSectionAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.chargeup.KLHomeSection
import com.xd.wifi.relieved.ui.chargeup.bean.KLHomeBillBean
import org.jetbrains.anko.backgroundResource
import java.math.BigDecimal

/**
 * Header rows show one day's date and totals; item rows show a single bill under that day.
 */
class KLHomeMonthBillAapter(data: MutableList<KLHomeSection>) :
    BaseSectionAdapter<KLHomeSection, BaseViewHolder>(
        R.layout.recycler_account_header,
        R.layout.recycler_account_item,
        data
    ) {
    var itemOnClick: ((position: Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: KLHomeSection) {
        val llItFullParent = helper.getView<LinearLayout>(R.id.ll_it_full_parent)
        // Clicks on header rows are ignored. The position passed is read at click time and counts
        // header rows.
        llItFullParent.setOnClickListener {
            if (!item.isHeader) {
                itemOnClick?.invoke(helper.adapterPosition)
            }
        }
        // The last row, and any row followed by a header, gets the bottom-line background that
        // closes the day's group; other rows get none.
        if (helper.adapterPosition == data.size - 1) {
            llItFullParent.backgroundResource = R.drawable.bg_white_line_down_4
        } else if (helper.adapterPosition + 1 < data.size - 1 && data[helper.adapterPosition + 1].isHeader) {
            llItFullParent.backgroundResource = R.drawable.bg_white_line_down_4
        } else {
            llItFullParent.backgroundResource = R.drawable.bg_none
        }

        val item1: KLHomeBillBean.DailyBillDetail.UserAccountBook? = item.userAccountBook
        helper.getView<TextView>(R.id.tv_item_account_name).text = item1?.billName

        val tv_item_remarks = helper.getView<TextView>(R.id.tv_item_remarks)
        val remarks = item1?.remarks
        // Remarks are hidden when null or empty.
        if (null != remarks && remarks != "") {
            tv_item_remarks.visibility = View.VISIBLE
            tv_item_remarks.text = remarks
        } else {
            tv_item_remarks.visibility = View.GONE
        }

        val tv_item_account_count = helper.getView<TextView>(R.id.tv_item_account_count)
        // Expenses ("支出") are shown with a leading "-". The BigDecimal is built from the amount's
        // string form, so 12.5 prints as "-12.5".
        if (item1!!.billTypeName.equals("支出")) {
            tv_item_account_count.setText("-"+BigDecimal(item1!!.billAmount.toString()))
        }else{
            tv_item_account_count.setText(BigDecimal(item1!!.billAmount.toString()).toString())
        }

        val iv_type = helper.getView<ImageView>(R.id.iv_type)
        // Icon resource ids per bill category
        val resId = when (item1!!.billName) {
            "亲友" -> 2131493002
            "书籍" -> 2131493019
            "住房" -> 2131493059
            "交通" -> 2131492952
            "其他" -> if (item1.billTypeName == "支出") 2131492924 else 2131492946
            "办公" -> 2131492900
            "兼职" -> 2131492948
            "医疗" -> 2131493051
            "娱乐" -> 2131493055
            "学习" -> 2131493046
            "孩子" -> 2131492942
            "居家" -> 2131492950
            "宠物" -> 2131492911
            "工资" -> 2131492933
            "彩票" -> 2131492909
            "快递" -> 2131492956
            "捐赠" -> 2131492954
            "数码" -> 2131493025
            "日用" -> 2131493006
            "旅行" -> 2131492969
            "服饰" -> 2131492927
            "水果" -> 2131493015
            "汽车" -> 2131493000
            "烟酒" -> 2131493053
            "理财" -> 2131492961
            "社交" -> 2131493021
            "礼物" -> 2131492967
            "礼金" -> if (item1.billTypeName == "支出") 2131492922 else 2131492944
            "维修" -> 2131493044
            "美容" -> 2131492986
            "蔬菜" -> 2131493010
            "购物" -> 2131492931
            "运动" -> 2131493049
            "通讯" -> 2131493029
            "长辈" -> 2131493057
            "零食" -> 2131492965
            "餐饮" -> 2131492915
            else -> 2131492946
        }
        // "其他" and "礼金" use different icons for expense and income. Unknown categories fall back
        // to the income "其他" icon.
        ImageLoader.with(context).load(resId).into(iv_type)
    }


    @SuppressLint("SetTextI18n")
    override fun convertHeader(helper: BaseViewHolder, item: KLHomeSection) {
        val detailEntity = item.dailyBillDetail


        helper.getView<TextView>(R.id.tv_item_date).setText(detailEntity?.billDate)
        helper.getView<TextView>(R.id.tv_item_weekDay).setText(detailEntity?.weekFlag)

        val tv_item_income = helper.getView<TextView>(R.id.tv_item_income)
        // Hidden only for the exact strings "0", "0.0" and "0.00"; any other spelling of zero,
        // such as "0.000", is still shown.
        if (detailEntity?.incomeAmount.toString() != "0.00" && detailEntity?.incomeAmount.toString() != "0" &&
            detailEntity?.incomeAmount.toString() != "0.0"
        ) {
            tv_item_income.visibility = View.VISIBLE
            tv_item_income.setText("收入：" + detailEntity?.incomeAmount.toString())
        } else {
            tv_item_income.visibility = View.GONE
        }

        val tv_item_expenditure = helper.getView<TextView>(R.id.tv_item_expenditure)
        // Uses the same zero spellings as the income line.
        if (detailEntity?.expenditureAmount.toString() != "0.00" && detailEntity?.expenditureAmount.toString() != "0" &&
            detailEntity?.expenditureAmount.toString() != "0.0"
        ) {
            tv_item_expenditure.visibility = View.VISIBLE
            tv_item_expenditure.setText("支出：" + detailEntity?.expenditureAmount.toString())
        } else {
            tv_item_expenditure.visibility = View.GONE
        }
    }
}
