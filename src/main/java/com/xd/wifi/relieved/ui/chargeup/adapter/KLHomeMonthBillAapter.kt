/*
 * Binds a sectioned bill list. Header rows show a day's date, weekday and non-zero income and
 * expense totals. Item rows show one account-book entry with its name, optional remarks, signed
 * amount and category icon. BaseSectionQuickAdapter routes each KLHomeSection to convertHeader or
 * convert by its isHeader flag, using the two layouts passed to the constructor. Row clicks reach
 * the caller through itemOnClick.
 */
package com.xd.wifi.relieved.ui.chargeup.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.chargeup.KLHomeSection
import com.xd.wifi.relieved.ui.chargeup.bean.KLHomeBillBean
import org.jetbrains.anko.backgroundResource
import java.math.BigDecimal

class KLHomeMonthBillAapter(data: MutableList<KLHomeSection>) :
    BaseSectionQuickAdapter<KLHomeSection, BaseViewHolder>(
        R.layout.recycler_account_header,
        R.layout.recycler_account_item,
        data
    ) {
    /**
     * Receives the clicked row's adapter position, which counts header rows too, so the caller
     * must index the same list that holds the headers.
     */
    var itemOnClick: ((position: Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: KLHomeSection) {
        val llItFullParent = helper.getView<LinearLayout>(R.id.ll_it_full_parent)
        // The listener is replaced on every bind and reads adapterPosition at click time, so it
        // reports the row's current position.
        llItFullParent.setOnClickListener {
            if (!item.isHeader) {
                itemOnClick?.invoke(helper.adapterPosition)
            }
        }
        // The last row of each day group gets the bottom-line background: either the last row of
        // the whole list or a row followed by a header. For data [H, I, I, H, I], positions 2 and
        // 4 get bg_white_line_down_4 and position 1 gets bg_none.
        if (helper.adapterPosition == data.size - 1) {
            llItFullParent.backgroundResource = R.drawable.bg_white_line_down_4
        } else if (helper.adapterPosition + 1 < data.size && data[helper.adapterPosition + 1].isHeader) {
            llItFullParent.backgroundResource = R.drawable.bg_white_line_down_4
        } else {
            llItFullParent.backgroundResource = R.drawable.bg_none
        }

        val book: KLHomeBillBean.DailyBillDetail.UserAccountBook? = item.userAccountBook
        helper.getView<TextView>(R.id.tv_item_account_name).text = book?.billName

        val tv_item_remarks = helper.getView<TextView>(R.id.tv_item_remarks)
        val remarks = book?.remarks
        if (null != remarks && remarks != "") {
            tv_item_remarks.visibility = View.VISIBLE
            tv_item_remarks.text = remarks
        } else {
            tv_item_remarks.visibility = View.GONE
        }

        val tv_item_account_count = helper.getView<TextView>(R.id.tv_item_account_count)
        // The lines above tolerate a null book, but book!! throws NullPointerException here. The
        // amount goes through its string form into BigDecimal, which throws NumberFormatException
        // on non-numeric text. A billTypeName of "支出" adds a leading minus, so a toString of "8.5"
        // shows as "-8.5".
        if (book!!.billTypeName.equals("支出")) {
            tv_item_account_count.setText("-"+BigDecimal(book.billAmount.toString()))
        }else{
            tv_item_account_count.setText(BigDecimal(book.billAmount.toString()).toString())
        }

        // Only "其他" and "礼金" also pick their icon by billTypeName. Any name not listed falls back
        // to ic_bill_qita_in, which Glide then loads using the adapter's context.
        val iv_type = helper.getView<ImageView>(R.id.iv_type)
        // Icon resource ids per bill category
        val resId = when (book.billName) {
            "亲友" -> R.mipmap.ic_bill_qinyou
            "书籍" -> R.mipmap.ic_bill_shuji
            "住房" -> R.mipmap.ic_bill_zhufang
            "交通" -> R.mipmap.ic_bill_jiaotong
            "其他" -> if (book.billTypeName == "支出") R.mipmap.ic_bill_qita_out else R.mipmap.ic_bill_qita_in
            "办公" -> R.mipmap.ic_bill_bangong
            "兼职" -> R.mipmap.ic_bill_jianzhi
            "医疗" -> R.mipmap.ic_bill_yiliao
            "娱乐" -> R.mipmap.ic_bill_yule
            "学习" -> R.mipmap.ic_bill_xuexi
            "孩子" -> R.mipmap.ic_bill_haizi
            "居家" -> R.mipmap.ic_bill_jujia
            "宠物" -> R.mipmap.ic_bill_chongwu
            "工资" -> R.mipmap.ic_bill_gongzi
            "彩票" -> R.mipmap.ic_bill_caipiao
            "快递" -> R.mipmap.ic_bill_kuaidi
            "捐赠" -> R.mipmap.ic_bill_juanzeng
            "数码" -> R.mipmap.ic_bill_shuma
            "日用" -> R.mipmap.ic_bill_riyong
            "旅行" -> R.mipmap.ic_bill_lvxing
            "服饰" -> R.mipmap.ic_bill_fushi
            "水果" -> R.mipmap.ic_bill_shuiguo
            "汽车" -> R.mipmap.ic_bill_qiche
            "烟酒" -> R.mipmap.ic_bill_yanjiu
            "理财" -> R.mipmap.ic_bill_licai
            "社交" -> R.mipmap.ic_bill_shejiao
            "礼物" -> R.mipmap.ic_bill_liwu
            "礼金" -> if (book.billTypeName == "支出") R.mipmap.ic_bill_lijin_out else R.mipmap.ic_bill_lijin_in
            "维修" -> R.mipmap.ic_bill_weixiu
            "美容" -> R.mipmap.ic_bill_meirong
            "蔬菜" -> R.mipmap.ic_bill_shucai
            "购物" -> R.mipmap.ic_bill_gouwu
            "运动" -> R.mipmap.ic_bill_yundong
            "通讯" -> R.mipmap.ic_bill_tongxun
            "长辈" -> R.mipmap.ic_bill_zhangbei
            "零食" -> R.mipmap.ic_bill_lingshi
            "餐饮" -> R.mipmap.ic_bill_canyin
            else -> R.mipmap.ic_bill_qita_in
        }
        Glide.with(context).load(resId).into(iv_type)
    }


    @SuppressLint("SetTextI18n")
    override fun convertHeader(helper: BaseViewHolder, item: KLHomeSection) {
        val detailEntity = item.dailyBillDetail


        helper.getView<TextView>(R.id.tv_item_date).setText(detailEntity?.billDate)
        helper.getView<TextView>(R.id.tv_item_weekDay).setText(detailEntity?.weekFlag)

        val tv_item_income = helper.getView<TextView>(R.id.tv_item_income)
        // Zero is detected by text only: "0.00", "0" and "0.0" hide the line, while any other
        // form, such as "0.000", shows it. A null detailEntity gives the text "null", which
        // matches none of these, so the line shows with "null" as the amount.
        if (detailEntity?.incomeAmount.toString() != "0.00" && detailEntity?.incomeAmount.toString() != "0" &&
            detailEntity?.incomeAmount.toString() != "0.0"
        ) {
            tv_item_income.visibility = View.VISIBLE
            tv_item_income.setText("收入：" + detailEntity?.incomeAmount.toString())
        } else {
            tv_item_income.visibility = View.GONE
        }

        val tv_item_expenditure = helper.getView<TextView>(R.id.tv_item_expenditure)
        // Uses the same text-based zero check as income, applied to expenditureAmount.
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
