/*
 * Robolectric tests for the bookkeeping screens. Bills are keyed in on KLAppendBillActivity and
 * read back from SharedPreUtils under "billInfoList". They are then shown, edited or deleted
 * through KLBillDetailsActivity and the month list of MainActivityFXL. The private helpers drive
 * each screen by clicking views by id. month, days and day walk the stored data from a month
 * ("yyyy-MM") to its daily entries (keyed like "05月14日") and their account books. Each test checks
 * both what a screen shows and what was persisted, comparing amounts as the strings the app
 * stores.
 */
package com.xd.wifi.relieved.ui.chargeup

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xd.wifi.relieved.AppTest
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.MainActivityFXL
import com.xd.wifi.relieved.ui.chargeup.bean.KLHomeBillBean.DailyBillDetail.UserAccountBook
import com.xd.wifi.relieved.ui.chargeup.utils.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

class ChargeUpTest : AppTest() {

    private fun bills() = SharedPreUtils.getInstance().getDataList("billInfoList")
    /**
     * first and !! throw when nothing is stored or no stored month has this date, so a missing
     * month fails the test at the lookup itself.
     */
    private fun month(date: String) = bills()!!.first { it.date == date }.jzHomeBillBean!!
    private fun days(date: String) = month(date).dailyBillDetailList!!
    /**
     * Days are found by their display-style billDate, e.g. "05月14日" for 2023-05-14.
     */
    private fun day(date: String, day: String) = days(date).first { it.billDate == day }
    private fun amount(a: Activity) = a.findViewById<TextView>(R.id.tv_amount).text.toString()
    /**
     * Clicks each id in the order given on the same activity, like a user tapping keys one after
     * another.
     */
    private fun press(a: Activity, vararg ids: Int) = ids.forEach { a.findViewById<View>(it).performClick() }

    /**
     * Flattens a view tree depth-first, each parent before its children, so filters over it see a
     * dialog's widgets in layout order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Picks a day in the date picker that tv_time opens. */
    private fun pickDate(a: Activity, year: Int, month: Int, day: Int) {
        // The dialog opened by tv_time is taken to be the latest dialog.
        press(a, R.id.tv_time)
        val all = views(ShadowDialog.getLatestDialog().window!!.decorView)
        // The three NumberPickers are taken as year, month and day in that order; month is
        // 1-based, since 5 ends up stored under "2023-05".
        val wheels = all.filterIsInstance<NumberPicker>()
        wheels[0].value = year
        wheels[1].value = month
        wheels[2].value = day
        // Confirms through the TextView labelled 确定; first throws if the dialog has none.
        all.filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
    }

    /** Adds one bill on the add screen: type, category, keypad, date, remarks, then 完成. */
    private fun addBill(category: Int, keys: IntArray, date: IntArray?, remarks: String = "", income: Boolean = false): Activity {
        val a = Robolectric.buildActivity(KLAppendBillActivity::class.java).setup().get()
        // Switches to income before the category is pressed; callers pass an income category id
        // together with income = true.
        if (income) press(a, R.id.ll_income)
        press(a, category, *keys)
        // A null date keeps the screen's default date, which the month-list test relies on to put
        // the bill in the current month.
        if (date != null) pickDate(a, date[0], date[1], date[2])
        a.findViewById<EditText>(R.id.et_remarks).setText(remarks)
        // One 完成 press saves only when no operator is pending; with an expression pending, the
        // first press just evaluates it, as the tests below show.
        press(a, R.id.tv_finish)
        return a
    }

    /** Opens the details screen with the extras the month list passes. */
    private fun details(monthDate: String, book: UserAccountBook): Activity {
        // The extras carry the stored book's fields as they are, with billAmount as a string, the
        // same shape the month-list test reads from the intent it opens.
        val intent = Intent().putExtra("billId", book.id).putExtra("dailyBillId", book.dailyBillId)
            .putExtra("billTypeName", book.billTypeName).putExtra("billName", book.billName)
            .putExtra("billAmount", book.billAmount).putExtra("billDate", book.billDate)
            .putExtra("remarks", book.remarks).putExtra("chooseMonth", monthDate)
        return Robolectric.buildActivity(KLBillDetailsActivity::class.java, intent).setup().get()
    }

    /**
     * Deletes through the details screen: its tv_delete opens a confirmation dialog, and the
     * dialog's own view with the same id confirms.
     */
    private fun delete(monthDate: String, book: UserAccountBook): Activity {
        val a = details(monthDate, book)
        press(a, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        // Runs work the delete posted to the main looper, so the stored data and finishing state
        // are settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return a
    }

    /**
     * Year, 1-based month and day, in the order pickDate sets the wheels.
     */
    private val may14 = intArrayOf(2023, 5, 14)
    private val may15 = intArrayOf(2023, 5, 15)

    @Test
    fun expenseAndIncomeAddUpInMonthAndDay() {
        val a = Robolectric.buildActivity(KLAppendBillActivity::class.java).setup().get()
        // Pressing minus after 12+3 evaluates the pending sum, so the display reads 15.00 followed
        // by the new operator and operand.
        press(a, R.id.rb_out_canyin, R.id.tv_1, R.id.tv_2, R.id.tv_plus, R.id.tv_3, R.id.tv_minus, R.id.tv_5)
        assertEquals("15.00-5", amount(a))
        // With 15.00-5 pending, this press only evaluates it to 10.00; nothing is saved and the
        // screen stays open.
        press(a, R.id.tv_finish)
        assertEquals("10.00", amount(a))
        pickDate(a, 2023, 5, 14)
        a.findViewById<EditText>(R.id.et_remarks).setText("午饭")
        // This second press saves the bill and closes the screen.
        press(a, R.id.tv_finish)
        assertTrue(a.isFinishing)
        addBill(R.id.rb_in_gongzi, intArrayOf(R.id.tv_1, R.id.tv_0, R.id.tv_0), may14, income = true)

        // Totals keep the text as it was entered: the evaluated expense stays "10.00", while the
        // income keyed as plain digits stays "100".
        assertEquals("10.00", month("2023-05").totalExpenditureAmount)
        assertEquals("100", month("2023-05").totalIncomeAmount)
        val day = day("2023-05", "05月14日")
        // 2023-05-14 fell on a Sunday, so the day's weekFlag is 星期日.
        assertEquals("星期日", day.weekFlag)
        assertEquals("10.00", day.expenditureAmount)
        assertEquals("100", day.incomeAmount)
        // Books within a day keep insertion order: the expense added first, then the income.
        assertEquals(listOf("餐饮" to "支出", "工资" to "收入"), day.userAccountBooks!!.map { it.billName to it.billTypeName })
        assertEquals("午饭", day.userAccountBooks!![0].remarks)
    }

    @Test
    fun erasingTheOperatorSavesTheNumberLeft() {
        val a = Robolectric.buildActivity(KLAppendBillActivity::class.java).setup().get()
        // 5, then +, then rl_clear erases the pending operator and leaves 5.
        press(a, R.id.rb_out_jiaotong, R.id.tv_5, R.id.tv_plus, R.id.rl_clear)
        // Once no operator is pending, tv_finish reads 完成 again, so a single press saves 5.
        assertEquals("完成", a.findViewById<TextView>(R.id.tv_finish).text.toString())
        pickDate(a, 2023, 5, 14)
        press(a, R.id.tv_finish)
        assertEquals("5", month("2023-05").totalExpenditureAmount)

        // a negative result keeps "=" after its operator is erased, and = leaves the number
        val b = Robolectric.buildActivity(KLAppendBillActivity::class.java).setup().get()
        press(b, R.id.rb_out_canyin, R.id.tv_3, R.id.tv_minus, R.id.tv_5, R.id.tv_finish, R.id.tv_plus, R.id.rl_clear, R.id.tv_finish)
        assertEquals("-2.00", amount(b))
    }

    @Test
    fun amountMustBeAboveZero() {
        val a = Robolectric.buildActivity(KLAppendBillActivity::class.java).setup().get()
        // Finishing with no digits keyed is refused with a toast.
        press(a, R.id.rb_out_canyin, R.id.tv_finish)
        assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
        // The first 完成 evaluates 3-5 to -2.00; the second tries to save that and is refused, so
        // nothing is stored and the screen stays open.
        press(a, R.id.tv_3, R.id.tv_minus, R.id.tv_5, R.id.tv_finish, R.id.tv_finish)
        assertEquals("-2.00", amount(a))
        // bills() is null here because nothing was ever saved, not an empty list.
        assertNull(bills())
        assertFalse(a.isFinishing)
    }

    @Test
    fun editChangesAmountAndMovesBillToAnotherDate() {
        // Two bills on the same day, so the day still exists after one of them moves away.
        addBill(R.id.rb_out_canyin, intArrayOf(R.id.tv_3, R.id.tv_0), may14)
        addBill(R.id.rb_out_jiaotong, intArrayOf(R.id.tv_2, R.id.tv_0), may14)
        // Index 0 is the 30 canyin bill, the first one added.
        val details = details("2023-05", day("2023-05", "05月14日").userAccountBooks!![0])
        press(details, R.id.tv_editor)
        // The editor is started for a result, and its intent is replayed into a new
        // KLAppendBillActivity.
        val editIntent = shadowOf(details).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(KLAppendBillActivity::class.java, editIntent.intent).setup().get()
        // The editor preloads the stored amount as it was keyed, without decimals.
        assertEquals("30", amount(edit))
        // Digits typed first replace the preloaded 30 instead of appending to it, giving 45.
        press(edit, R.id.tv_4, R.id.tv_5)
        pickDate(edit, 2023, 6, 2)
        press(edit, R.id.tv_finish)
        // The editor returns result code 100, and receiveResult hands it to the details screen as
        // the framework would.
        assertEquals(100, shadowOf(edit).resultCode)
        shadowOf(details).receiveResult(editIntent.intent, 100, shadowOf(edit).resultIntent)

        assertEquals("45", details.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertEquals("2023-06-02", details.findViewById<TextView>(R.id.tv_time).text.toString())
        // May keeps only the 20 交通 bill, and June gains a new month holding the moved 45.
        assertEquals("20", month("2023-05").totalExpenditureAmount)
        assertEquals(listOf("交通"), day("2023-05", "05月14日").userAccountBooks!!.map { it.billName })
        assertEquals("45", month("2023-06").totalExpenditureAmount)
        assertEquals("45", day("2023-06", "06月02日").userAccountBooks!!.single().billAmount)

        // an operator first adds to the stored amount instead of starting anew
        val again = Robolectric.buildActivity(KLAppendBillActivity::class.java, editIntent.intent).setup().get()
        // editIntent still carries the original 30, so + 5 evaluates to 35.00 even though the
        // stored bill is now 45.
        press(again, R.id.tv_plus, R.id.tv_5, R.id.tv_finish)
        assertEquals("35.00", amount(again))
    }

    @Test
    fun deletingTheLastBillOfADayRemovesTheDay() {
        // The bills are on separate days, so deleting the May 15 bill empties its day.
        addBill(R.id.rb_out_canyin, intArrayOf(R.id.tv_3, R.id.tv_0), may14)
        addBill(R.id.rb_out_jiaotong, intArrayOf(R.id.tv_8), may15)
        val a = delete("2023-05", day("2023-05", "05月15日").userAccountBooks!![0])

        // The details screen closes after a delete.
        assertTrue(a.isFinishing)
        // The emptied day is dropped from the month instead of being kept with no books.
        assertEquals(listOf("05月14日"), days("2023-05").map { it.billDate })
        // The month total is recomputed without the deleted 8.
        assertEquals("30", month("2023-05").totalExpenditureAmount)
    }

    @Test
    fun idsStayUniqueAfterDeletes() {
        addBill(R.id.rb_out_canyin, intArrayOf(R.id.tv_1), may14)
        addBill(R.id.rb_out_jiaotong, intArrayOf(R.id.tv_2), may15)
        addBill(R.id.rb_out_gouwu, intArrayOf(R.id.tv_3), may15)
        // The deletes empty May 14 and shrink May 15; the adds after them are where an id could
        // repeat one still in use.
        delete("2023-05", day("2023-05", "05月14日").userAccountBooks!![0])
        delete("2023-05", day("2023-05", "05月15日").userAccountBooks!![0])
        addBill(R.id.rb_out_yule, intArrayOf(R.id.tv_4), intArrayOf(2023, 5, 16))
        addBill(R.id.rb_out_shuma, intArrayOf(R.id.tv_5), may15)

        val dayIds = days("2023-05").map { it.id }
        // distinct() keeps order, so the lists are equal only when no id repeats.
        assertEquals(dayIds.distinct(), dayIds)
        val bookIds = day("2023-05", "05月15日").userAccountBooks!!.map { it.id }
        assertEquals(bookIds.distinct(), bookIds)
    }

    @Test
    fun monthListShowsStoredMonthAndOpensDetails() {
        // A null date keeps the default date, so the bill lands in the month the list opens on.
        addBill(R.id.rb_out_canyin, intArrayOf(R.id.tv_8), null, "早饭")
        val main = Robolectric.buildActivity(MainActivityFXL::class.java).setup().get()
        // ll_two switches MainActivityFXL to the month list; idling lets it load and bind.
        press(main, R.id.ll_two)
        shadowOf(Looper.getMainLooper()).idle()
        // yyyy-MM of the current time in the default time zone, which is the month the bill was
        // saved under.
        val thisMonth = SimpleDateFormat("yyyy-MM").format(Date())
        assertEquals(thisMonth, main.findViewById<TextView>(R.id.tv_month).text.toString())
        assertEquals("支出：8", main.findViewById<TextView>(R.id.tv_month_expend).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_empty).visibility)

        val list = main.findViewById<RecyclerView>(R.id.rv_month_bill)
        // Measured and laid out at an explicit 1080x1920 so the RecyclerView binds its rows and
        // findViewHolderForAdapterPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The row at position 1 is clicked; the extras checked below show that it opens the saved
        // bill.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(KLBillDetailsActivity::class.java.name, opened.component!!.className)
        // The first bill saved into an empty store is expected to get id 1.
        assertEquals(1L, opened.getLongExtra("billId", 0))
        assertEquals("8", opened.getStringExtra("billAmount"))
        assertEquals("早饭", opened.getStringExtra("remarks"))
        assertEquals(thisMonth, opened.getStringExtra("chooseMonth"))

        // The previous month holds no bills, so the empty view shows.
        press(main, R.id.tv_last_month)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_empty).visibility)
    }
}
