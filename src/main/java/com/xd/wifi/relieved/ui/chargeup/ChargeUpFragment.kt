/*
 * Monthly bill screen. The chosen month is kept as a yyyy-MM string. Each month switch, resume or
 * unhide reloads that month from the SharedPreferences list billInfoList. The month is flattened
 * into rows for one adapter: a header row for each day, followed by that day's bills. Tapping a
 * bill row passes its fields and the current month to the detail screen as extras.
 */
package com.xd.wifi.relieved.ui.chargeup

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseFragment
import com.xd.wifi.relieved.ui.chargeup.adapter.KLHomeMonthBillAapter
import com.xd.wifi.relieved.ui.chargeup.utils.SharedPreUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 记账：按月显示收支总额和每天的账单，可切换月份、记一笔、查看账单详情
 */
class ChargeUpFragment : FXLBaseFragment() {

    // 当前选择的月份，与 KLLocalBillInfo.date 一样是 "yyyy-MM"
    var chooseMonth: String = SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().time)
    /**
     * Shared with the adapter by reference, so refreshData clears and refills it in place instead
     * of replacing it.
     */
    private val sectionList: MutableList<KLHomeSection> = arrayListOf()
    private lateinit var adapter: KLHomeMonthBillAapter

    override fun setLayoutResId(): Int {
        return R.layout.fragment_charge_up
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.ll_charge_title))
        adapter = KLHomeMonthBillAapter(sectionList)
        val rvBill = requireView().findViewById<RecyclerView>(R.id.rv_month_bill)
        rvBill.layoutManager = LinearLayoutManager(requireContext())
        rvBill.adapter = adapter
        // Relies on clicks coming only from rows built from a single bill, the ones that carry a
        // userAccountBook.
        adapter.itemOnClick = { position ->
            val book = sectionList[position].userAccountBook!!
            val intent = Intent(requireActivity(), KLBillDetailsActivity::class.java)
            intent.putExtra("billId", book.id)
            intent.putExtra("dailyBillId", book.dailyBillId)
            intent.putExtra("billTypeName", book.billTypeName)
            intent.putExtra("billName", book.billName)
            intent.putExtra("billAmount", book.billAmount)
            intent.putExtra("billDate", book.billDate)
            intent.putExtra("remarks", book.remarks)
            intent.putExtra("chooseMonth", chooseMonth)
            startActivity(intent)
        }
    }

    override fun initData() {
        // The two buttons move the month by one in either direction.
        requireView().findViewById<View>(R.id.tv_last_month).setOnClickListener { changeMonth(-1) }
        requireView().findViewById<View>(R.id.tv_next_month).setOnClickListener { changeMonth(1) }
        requireView().findViewById<View>(R.id.tv_append_bill).setOnClickListener {
            startActivity(Intent(requireActivity(), KLAppendBillActivity::class.java))
        }
    }

    private fun changeMonth(amount: Int) {
        val format = SimpleDateFormat("yyyy-MM")
        val calendar = Calendar.getInstance()
        // Calendar rolls the year, so January minus one month gives December of the year before.
        calendar.time = format.parse(chooseMonth)!!
        calendar.add(Calendar.MONTH, amount)
        chooseMonth = format.format(calendar.time)
        refreshData()
    }

    // 读取所选月份的账单：每天一个标题行，后面是当天的各条账单
    fun refreshData() {
        // Needs the view and the adapter set up in initView.
        val root = requireView()
        var expend = "0"
        var income = "0"
        sectionList.clear()
        // Picks the entry whose date equals chooseMonth. With no saved list or no matching entry,
        // both totals stay "0", the list is empty and tv_empty shows.
        val monthBill = SharedPreUtils.getInstance().getDataList("billInfoList")
            ?.firstOrNull { it.date == chooseMonth }?.jzHomeBillBean
        if (monthBill != null) {
            expend = monthBill.totalExpenditureAmount
            income = monthBill.totalIncomeAmount
            // Each day adds one header row and then its bills, so a day with two bills adds three
            // rows.
            monthBill.dailyBillDetailList?.forEach { daily ->
                sectionList.add(KLHomeSection(true, daily))
                daily.userAccountBooks?.forEach { sectionList.add(KLHomeSection(it)) }
            }
        }
        root.findViewById<TextView>(R.id.tv_month).text = chooseMonth
        root.findViewById<TextView>(R.id.tv_month_expend).text = "支出：$expend"
        root.findViewById<TextView>(R.id.tv_month_income).text = "收入：$income"
        root.findViewById<View>(R.id.tv_empty).visibility = if (sectionList.isEmpty()) View.VISIBLE else View.GONE
        // A full refresh, because the whole list was rebuilt.
        adapter.notifyDataSetChanged()
    }

    // 添加和删除都不回传结果，回到本页时重新读取
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // In a hide/show host, onResume does not run on a tab switch, so becoming visible reloads
        // here instead.
        if (!hidden) {
            refreshData()
        }
    }
}
