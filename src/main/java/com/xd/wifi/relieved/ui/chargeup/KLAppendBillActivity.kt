/*
 * Lets the user record one income or expense bill with a category, an amount typed on an on-screen
 * keypad, a date and a remark, or edit a bill whose fields arrive as intent extras. The keypad
 * handlers build an expression in tv_amount; appendNumber, dotInput and calculateNumber keep it to
 * one number or two numbers joined by one operator, with at most two decimals each. On finish, the
 * bill goes into a list of month entries stored through SharedPreUtils under billInfoList. Each
 * month holds day entries that hold the bills, and month and day totals are kept as BigDecimal
 * strings. An edit either rewrites the bill in place or, when the date changed, removes it from
 * its old day and month and adds it again through the add path, then returns the new values as the
 * activity result.
 */
package com.xd.wifi.relieved.ui.chargeup

import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener

import com.umeng.analytics.MobclickAgent
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.ui.chargeup.bean.KLHomeBillBean
import com.xd.wifi.relieved.ui.chargeup.bean.KLLocalBillInfo
import com.xd.wifi.relieved.ui.chargeup.bean.KLSingleBillBean
import com.xd.wifi.relieved.ui.chargeup.utils.AndroidBugInputBoxAndSoftKeyboard
import com.xd.wifi.relieved.ui.chargeup.utils.DateUtil
import com.xd.wifi.relieved.ui.chargeup.utils.SharedPreUtils
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import com.xd.wifi.relieved.util.ToastUtils

import kotlinx.android.synthetic.main.activity_append_bill.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Fields carry the form state from one handler to the next: the chosen type and category, the
 * amount text in tv_amount, the date in billDate and, in edit mode, the ids that locate the stored
 * bill.
 */
class KLAppendBillActivity : FXLBaseActivity() {
    /**
     * 2 marks an expense and 1 an income. appendMonthBillDate reads it to choose which month and
     * day totals grow and which type name a new bill gets.
     */
    var billType: Int = 2
    /**
     * Id of the radio button last checked in either category group. The value -1 means none, and
     * the tab handlers test for it before unchecking a button.
     */
    var chooseCheckedId: Int = -1
    var billName: String? = null
    /**
     * Kept in yyyy-MM-dd form. Its first seven characters key the month entry and its month and
     * day parts key the day entry, so the picker callback and initView must write it in that form.
     */
    var billDate: String? = null
    /**
     * Set only in edit mode, to the stored date. Finish compares it with billDate to choose
     * between updating the bill in place and moving it to another day.
     */
    var billOldDate: String? = null
    /**
     * Display height in pixels, set in initView. Half of it is the scroll offset used to bring
     * lower category buttons into view.
     */
    var screenHeight: Int = 0

    /**
     * In edit mode chooseMonth picks the month entry, dailyBillId the day inside it and billId the
     * bill inside that day. Missing extras leave these ids at 0.
     */
    var billId: Long = 0
    var billDateId: Long = 0
    var dailyBillId = 0L
    var isAppend = 1    //1是添加，2是修改
    /**
     * Compared with each stored month's date in edit mode. It stays null when the intent has no
     * chooseMonth extra.
     */
    var chooseMonth: String? = null

    /**
     * Stays true until the first keypad press in edit mode, so that this press replaces the
     * preloaded amount instead of appending to it. The plus and minus buttons clear it as well.
     */
    var isFistEdit = true

    /**
     * Sets the screen up in add mode with the expense tab and today's date. When the intent asks
     * for edit mode, it then fills the form from the extras and preselects the matching category
     * button.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_title)
        // While the details panel is visible, the bottom panel is hidden and the remarks cursor is
        // shown when the soft keyboard comes up, and both are reversed when it goes down. With the
        // panel hidden, keyboard changes have no effect.
        AndroidBugInputBoxAndSoftKeyboard.assistActivity(this, true, object : AndroidBugInputBoxAndSoftKeyboard.OnChangeListener {
            override fun showChange(isShow: Boolean) {
                if (ll_append_bill_info.visibility == View.VISIBLE) {
                    if (isShow) {
                        ll_bottom.visibility = View.GONE
                        et_remarks.isCursorVisible = true
                    } else {
                        ll_bottom.visibility = View.VISIBLE
                        et_remarks.isCursorVisible = false
                    }
                }
            }
        })

        // screenHeight is set here, before the edit branch below posts scrolls that read it.
        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        screenHeight = dm.heightPixels
        //默认选择支出
        view_expend.visibility = View.VISIBLE
        view_income.visibility = View.INVISIBLE
        tv_expend.typeface = Typeface.DEFAULT_BOLD
        tv_income.typeface = Typeface.DEFAULT

        mrg_expend.visibility = View.VISIBLE
        mrg_income.visibility = View.GONE

        ll_append_bill_info.visibility = View.GONE

        // The label and billDate both start at today's date in the same format. In edit mode both
        // are replaced by the billDate extra.
        val calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        tv_time.text = simpleDateFormat.format(calendar.time)
        billDate = simpleDateFormat.format(calendar.time)

        // Without an isAppend extra the screen opens in add mode.
        isAppend = intent.getIntExtra("isAppend", 1)
        billId = intent.getLongExtra("billId", 0)
        billDateId = intent.getLongExtra("billDateId", 0)
        // The amount extra is shown as it is, and isFistEdit makes the first keypad press replace
        // it.
        if (isAppend == 2) {
            val date = intent.getStringExtra("chooseMonth")
            if (date != null)
                chooseMonth = date
            billName = intent.getStringExtra("billName")
            val amount = intent.getStringExtra("billAmount")

            tv_amount.text = amount
            billDate = intent.getStringExtra("billDate")
            billOldDate = billDate
            tv_time.text = billDate
            val remarks = intent.getStringExtra("remarks")
            et_remarks.setText(remarks)
            val billTypeName = intent.getStringExtra("billTypeName")

            dailyBillId = intent.getLongExtra("dailyBillId", 0)

            // Any type name other than the expense one is handled as income. Each branch hides the
            // opposite tab, so in edit mode a bill cannot switch between income and expense, and
            // its stored type name stays in step with billType.
            if (billTypeName == "支出") {
                billType = 2
                ll_income.visibility = View.GONE
                view_expend.visibility = View.GONE
                view_income.visibility = View.INVISIBLE
                tv_expend.typeface = Typeface.DEFAULT_BOLD
                tv_income.typeface = Typeface.DEFAULT

                mrg_expend.visibility = View.VISIBLE
                mrg_income.visibility = View.GONE
                // Maps the stored category name back to its button. For buttons lower in the grid
                // it also scrolls the view: some scroll to the bottom through scrollToShow, others
                // scroll down by half the screen height 300 ms later. A name not listed falls back
                // to rb_out_canyin.
                val checkId = when (billName) {
                    "餐饮" -> {
                        R.id.rb_out_canyin
                    }
                    "宠物" -> {
                        scrollToShow()
                        R.id.rb_out_chongwu
                    }
                    "服饰" -> {
                        R.id.rb_out_fushi
                    }
                    "其他" -> {
                        scrollToShow()
                        R.id.rb_out_qita
                    }
                    "日用" -> {
                        R.id.rb_out_riyong
                    }
                    "零食" -> {
                        R.id.rb_out_lingshi
                    }
                    "购物" -> {
                        R.id.rb_out_gouwu
                    }
                    "孩子" -> {
                        R.id.rb_out_haizi
                    }
                    "学习" -> {
                        scrollToShow()
                        R.id.rb_out_xuexi
                    }
                    "交通" -> {
                        R.id.rb_out_jiaotong
                    }
                    "居家" -> {
                        R.id.rb_out_jujia
                    }
                    "社交" -> {
                        // postDelayed runs the scroll 300 ms later on the main thread, after this
                        // method has returned.
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(
                                0,
                                screenHeight / 2
                            )
                        }, 300)
                        R.id.rb_out_shejiao
                    }
                    "维修" -> {
                        scrollToShow()
                        R.id.rb_out_weixiu
                    }
                    "医疗" -> {
                        scrollToShow()
                        R.id.rb_out_yiliao
                    }
                    "住房" -> {
                        R.id.rb_out_zhufang
                    }
                    "汽车" -> {
                        scrollToShow()
                        R.id.rb_out_qiche
                    }
                    "通讯" -> {
                        R.id.rb_out_tongxun
                    }
                    "书籍" -> {
                        scrollToShow()
                        R.id.rb_out_shuji
                    }
                    "长辈" -> {
                        R.id.rb_out_zhangbei
                    }
                    "蔬菜" -> {
                        R.id.rb_out_shucai
                    }
                    "礼物" -> {
                        scrollToShow()
                        R.id.rb_out_liwu
                    }
                    "水果" -> {
                        R.id.rb_out_shuiguo
                    }
                    "运动" -> {
                        R.id.rb_out_yundong
                    }
                    "快递" -> {
                        scrollToShow()
                        R.id.rb_out_kuaidi
                    }
                    "捐赠" -> {
                        scrollToShow()
                        R.id.rb_out_juanzeng
                    }
                    "美容" -> {
                        R.id.rb_out_meirong
                    }
                    "娱乐" -> {
                        R.id.rb_out_yule
                    }
                    "亲友" -> {
                        scrollToShow()
                        R.id.rb_out_qinyou
                    }
                    "烟酒" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(
                                0,
                                screenHeight / 2
                            )
                        }, 300)
                        R.id.rb_out_yanjiu
                    }
                    "数码" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(
                                0,
                                screenHeight / 2
                            )
                        }, 300)
                        R.id.rb_out_shuma
                    }
                    "旅行" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(
                                0,
                                screenHeight / 2
                            )
                        }, 300)
                        R.id.rb_out_lvxing
                    }
                    "办公" -> {
                        scrollToShow()
                        R.id.rb_out_bangong
                    }
                    "礼金" -> {
                        scrollToShow()
                        R.id.rb_out_lijin
                    }
                    else -> {
                        R.id.rb_out_canyin
                    }
                }
                // Every id produced by the when above must exist in this layout, since the button
                // found here is used directly.
                val rb = findViewById<RadioButton>(checkId)
                rb.isChecked = true
                // chooseCheckedId and mCheckedId name the same button, so the toggle handlers
                // can uncheck it later.
                chooseCheckedId = checkId
                mrg_expend.mCheckedId = checkId
            } else {
                billType = 1
                ll_expend.visibility = View.GONE
                view_expend.visibility = View.INVISIBLE
                view_income.visibility = View.GONE
                tv_expend.typeface = Typeface.DEFAULT
                tv_income.typeface = Typeface.DEFAULT_BOLD

                mrg_expend.visibility = View.GONE
                mrg_income.visibility = View.VISIBLE
                // Names that appear in both the income and expense groups are resolved by the type
                // name tested above, not by the name alone.
                val checkId = when (billName) {
                    "工资" -> {
                        R.id.rb_in_gongzi
                    }
                    "礼金" -> {
                        R.id.rb_in_lijin
                    }
                    "兼职" -> {
                        R.id.rb_in_jianzhi
                    }
                    "其他" -> {
                        R.id.rb_in_qita
                    }
                    "理财" -> {
                        R.id.rb_in_licai
                    }
                    else -> {
                        R.id.rb_in_gongzi
                    }
                }
                val rb = findViewById<RadioButton>(checkId)
                rb.isChecked = true
                chooseCheckedId = checkId
                mrg_income.mCheckedId = checkId
            }

            // In edit mode the details panel shows at once because a category is already chosen.
            // In add mode it appears only after a category button is picked.
            ll_append_bill_info.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_append_bill
    }

    /**
     * Connects every control: the back button, the two tabs, the two category groups, the date
     * label, the keypad and the finish button. Keypad presses only change tv_amount's text.
     * Nothing is stored until finish saves.
     */
    override fun initData() {
        // Leaves without saving.
        iv_back.setOnClickListener {
            this@KLAppendBillActivity.finish()
        }
        // In add mode, switching tabs clears the category, amount, remarks and date so that
        // nothing from a half-filled bill carries over. In edit mode only the tab styling changes.
        ll_expend.setOnClickListener {
            MobclickAgent.onEvent(this@KLAppendBillActivity, "expend")
            if (isAppend != 2) {
                billType = 2
                // Both groups' mCheckedId are reset because chooseCheckedId may belong to either
                // group.
                if (chooseCheckedId != -1) {
                    val rb = findViewById<RadioButton>(chooseCheckedId)
                    rb.isChecked = false
                    mrg_income.mCheckedId = -1
                    mrg_expend.mCheckedId = -1
                }
                ll_append_bill_info.visibility = View.GONE
                // billName becomes an empty string rather than null, and stays so until a button
                // in the visible group is picked.
                billName = ""
                et_remarks.setText("")
                tv_amount.text = "0"
                val calendar = Calendar.getInstance()
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                tv_time.text = simpleDateFormat.format(calendar.time)
                billDate = simpleDateFormat.format(calendar.time)
            }
            view_expend.visibility = View.VISIBLE
            view_income.visibility = View.INVISIBLE
            tv_expend.typeface = Typeface.DEFAULT_BOLD
            tv_income.typeface = Typeface.DEFAULT

            mrg_expend.visibility = View.VISIBLE
            mrg_income.visibility = View.GONE
        }
        ll_income.setOnClickListener {
            MobclickAgent.onEvent(this@KLAppendBillActivity, "income")
            // Same reset as the expense tab, but it sets billType to 1 and styles the income tab.
            if (isAppend != 2) {
                billType = 1
                if (chooseCheckedId != -1) {
                    val rb = findViewById<RadioButton>(chooseCheckedId)
                    rb.isChecked = false
                    mrg_income.mCheckedId = -1
                    mrg_expend.mCheckedId = -1
                }
                billName = ""
                et_remarks.setText("")
                tv_amount.text = "0"
                val calendar = Calendar.getInstance()
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                tv_time.text = simpleDateFormat.format(calendar.time)
                billDate = simpleDateFormat.format(calendar.time)

                ll_append_bill_info.visibility = View.GONE
            }

            view_expend.visibility = View.INVISIBLE
            view_income.visibility = View.VISIBLE
            tv_expend.typeface = Typeface.DEFAULT
            tv_income.typeface = Typeface.DEFAULT_BOLD

            mrg_expend.visibility = View.GONE
            mrg_income.visibility = View.VISIBLE
        }
        // Picking an expense category also forces billType to 2 and shows the details panel. An id
        // not listed in the when gives an empty billName.
        mrg_expend.setOnCheckedChangeListener(object : MultiLineRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: MultiLineRadioGroup?, checkedId: Int) {
                MobclickAgent.onEvent(this@KLAppendBillActivity, "expendType")
                chooseCheckedId = checkedId
                billType = 2
                // Lower buttons scroll so that they stay visible. Some scroll to the bottom;
                // others use scrollTo, which moves to the absolute offset of half the screen
                // height rather than scrolling by that amount.
                billName = when (checkedId) {
                    R.id.rb_out_bangong -> {
                        scrollToShow()
                        "办公"
                    }
                    R.id.rb_out_chongwu -> {
                        scrollToShow()
                        "宠物"
                    }
                    R.id.rb_out_canyin -> {
                        "餐饮"
                    }
                    R.id.rb_out_lijin -> {
                        scrollToShow()
                        "礼金"
                    }
                    R.id.rb_out_qita -> {
                        scrollToShow()
                        "其他"
                    }
                    R.id.rb_out_fushi -> {
                        "服饰"
                    }
                    R.id.rb_out_gouwu -> {
                        "购物"
                    }
                    R.id.rb_out_haizi -> {
                        "孩子"
                    }
                    R.id.rb_out_jujia -> {
                        "居家"
                    }
                    R.id.rb_out_jiaotong -> {
                        "交通"
                    }
                    R.id.rb_out_juanzeng -> {
                        scrollToShow()
                        "捐赠"
                    }
                    R.id.rb_out_kuaidi -> {
                        scrollToShow()
                        "快递"
                    }
                    R.id.rb_out_lingshi -> {
                        "零食"
                    }
                    R.id.rb_out_liwu -> {
                        scrollToShow()
                        "礼物"
                    }
                    R.id.rb_out_lvxing -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "旅行"
                    }
                    R.id.rb_out_meirong -> {
                        "美容"
                    }
                    R.id.rb_out_qiche -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "汽车"
                    }
                    R.id.rb_out_qinyou -> {
                        scrollToShow()
                        "亲友"
                    }
                    R.id.rb_out_riyong -> {
                        "日用"
                    }
                    R.id.rb_out_shucai -> {
                        "蔬菜"
                    }
                    R.id.rb_out_shuiguo -> {
                        "水果"
                    }
                    R.id.rb_out_shuji -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "书籍"
                    }
                    R.id.rb_out_shejiao -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "社交"
                    }
                    R.id.rb_out_shuma -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "数码"
                    }
                    R.id.rb_out_tongxun -> {
                        "通讯"
                    }
                    R.id.rb_out_weixiu -> {
                        scrollToShow()
                        "维修"
                    }
                    R.id.rb_out_xuexi -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "学习"
                    }
                    R.id.rb_out_yundong -> {
                        "运动"
                    }
                    R.id.rb_out_yiliao -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "医疗"
                    }
                    R.id.rb_out_yanjiu -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "烟酒"
                    }
                    R.id.rb_out_yule -> {
                        "娱乐"
                    }
                    R.id.rb_out_zhangbei -> {
                        "长辈"
                    }
                    R.id.rb_out_zhufang -> {
                        "住房"
                    }
                    else -> {
                        ""
                    }
                }
                ll_append_bill_info.visibility = View.VISIBLE
            }
        })
        // Same as the expense group, for the five income buttons, with billType set to 1.
        mrg_income.setOnCheckedChangeListener(object : MultiLineRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: MultiLineRadioGroup?, checkedId: Int) {
                MobclickAgent.onEvent(this@KLAppendBillActivity, "incomeType")
                chooseCheckedId = checkedId
                billType = 1
                billName = when (checkedId) {
                    R.id.rb_in_gongzi -> {
                        "工资"
                    }
                    R.id.rb_in_lijin -> {
                        "礼金"
                    }
                    R.id.rb_in_jianzhi -> {
                        "兼职"
                    }
                    R.id.rb_in_qita -> {
                        "其他"
                    }
                    R.id.rb_in_licai -> {
                        "理财"
                    }
                    else -> {
                        ""
                    }
                }
                ll_append_bill_info.visibility = View.VISIBLE
            }
        })
        // Tapping the date label opens the picker through RxUtils.doubleClick. The label only
        // displays the date; the picker callback also writes billDate, which is what saving reads.
        RxUtils.doubleClick(tv_time, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showChooseTime()
            }
        })
        // In edit mode the first digit pressed clears the preloaded amount, so appendNumber starts
        // from an empty text. Later digits, and every digit in add mode, are appended. The ten
        // digit buttons all repeat this pattern with their own digit.
        tv_0.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = ""
                    appendNumber("0")
                } else {
                    appendNumber("0")
                }
            } else {
                appendNumber("0")
            }
        }
        tv_1.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = ""
                    appendNumber("1")
                } else {
                    appendNumber("1")
                }
            } else {
                appendNumber("1")
            }
        }
        tv_2.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = ""
                    appendNumber("2")
                } else {
                    appendNumber("2")
                }
            } else {
                appendNumber("2")
            }
        }
        tv_3.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = ""
                    appendNumber("3")
                } else {
                    appendNumber("3")
                }
            } else {
                appendNumber("3")
            }
        }
        tv_4.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = ""
                    appendNumber("4")
                } else {
                    appendNumber("4")
                }
            } else {
                appendNumber("4")
            }
        }
        tv_5.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = ""
                    appendNumber("5")
                } else {
                    appendNumber("5")
                }
            } else {
                appendNumber("5")
            }
        }
        tv_6.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = ""
                    appendNumber("6")
                } else {
                    appendNumber("6")
                }
            } else {
                appendNumber("6")
            }
        }
        tv_7.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = ""
                    appendNumber("7")
                } else {
                    appendNumber("7")
                }
            } else {
                appendNumber("7")
            }
        }
        tv_8.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = ""
                    appendNumber("8")
                } else {
                    appendNumber("8")
                }
            } else {
                appendNumber("8")
            }
        }
        tv_9.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = ""
                    appendNumber("9")
                } else {
                    appendNumber("9")
                }
            } else {
                appendNumber("9")
            }
        }

        // The first press in edit mode resets the text to "0", so dotInput turns it into "0."
        // rather than adding a dot to the old amount.
        tv_dot.setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    tv_amount.text = "0"
                    dotInput()
                } else {
                    dotInput()
                }
            } else {
                dotInput()
            }
        }
        // A trailing "-" is swapped for "+". Otherwise, unless the text already ends in "+", any
        // operator already present is evaluated first with calculateNumber, so the text never
        // holds two operators. Example: "3+4" becomes "7.00" and then "7.00+". "-3" holds only a
        // sign and becomes "-3+".
        tv_plus.setOnClickListener {
            // The last character is read with substring, which needs the text to be non-empty. The
            // clear button and the digit handlers keep at least one character, except for the
            // moment in edit mode when the text is blanked before appendNumber runs.
            if (tv_amount.text.toString().substring(
                    tv_amount.text.toString().length - 1,
                    tv_amount.text.toString().length
                ) == "-"
            ) {
                val plus = tv_amount.text.toString().substring(
                    0,
                    tv_amount.text.toString().length - 1
                ) + "+"
                tv_amount.text = plus
            } else if (tv_amount.text.toString().substring(
                    tv_amount.text.toString().length - 1,
                    tv_amount.text.toString().length
                ) != "+"
            ) {
                // A leading minus is a sign, not an operator, so it is left out of the check for a
                // pending operation.
                val first =
                    if (tv_amount.text.toString().isNotEmpty()) {
                        tv_amount.text.toString().substring(0, 1)
                    } else {
                        ""
                    }
                if (first == "-") {
                    val second = tv_amount.text.toString().substring(
                        1,
                        tv_amount.text.toString().length
                    )
                    if (second.contains("-") || second.contains("+")) {
                        calculateNumber()
                    }
                } else {
                    if (tv_amount.text.toString()
                            .contains("-") || tv_amount.text.toString().contains("+")
                    ) {
                        calculateNumber()
                    }
                }
                val plus = tv_amount.text.toString() + "+"
                tv_amount.text = plus
            }
            // The "=" label marks a pending expression, so the next press on tv_finish evaluates
            // it instead of saving. In edit mode the amount is now being added to, so the next
            // digit extends it instead of clearing it.
            tv_finish.text = "="
            isFistEdit = false
        }
        // Mirror of the plus button. A trailing "+" is swapped for "-", a trailing "-" is left
        // alone, and otherwise any pending operation is evaluated before "-" is appended. Example:
        // "10-2" becomes "8.00-".
        tv_minus.setOnClickListener {
            if (tv_amount.text.toString().substring(
                    tv_amount.text.toString().length - 1,
                    tv_amount.text.toString().length
                ) != "-"
            ) {
                if (tv_amount.text.toString().substring(
                        tv_amount.text.toString().length - 1,
                        tv_amount.text.toString().length
                    ) == "+"
                ) {
                    val minus = tv_amount.text.toString().substring(
                        0,
                        tv_amount.text.toString().length - 1
                    ) + "-"
                    tv_amount.text = minus
                } else {
                    val first =
                        if (tv_amount.text.toString().isNotEmpty()) {
                            tv_amount.text.toString().substring(0, 1)
                        } else {
                            ""
                        }

                    if (first == "-") {
                        val second = tv_amount.text.toString().substring(
                            1,
                            tv_amount.text.toString().length
                        )
                        if (second.contains("-") || second.contains("+")) {
                            calculateNumber()
                        }
                    } else {
                        if (tv_amount.text.toString()
                                .contains("-") || tv_amount.text.toString().contains("+")
                        ) {
                            calculateNumber()
                        }
                    }
                    val minus = tv_amount.text.toString() + "-"
                    tv_amount.text = minus
                }
            }
            tv_finish.text = "="
            isFistEdit = false
        }
        // While the label reads "=", a press only evaluates the expression and restores the finish
        // label, without saving. Otherwise the press saves the bill.
        tv_finish.setOnClickListener {
            if (tv_finish.text.equals("=")) {
                calculateNumber()
                tv_finish.text = "完成"
            } else {
                //修改账单，判断是否修改日期更改当前账目
                MobclickAgent.onEvent(this@KLAppendBillActivity, "appendBill")
                // Saving needs an amount above zero. The zero forms the keypad can produce are
                // refused, and so is any text containing "-", which covers both a negative result
                // and an unevaluated subtraction.
                if (!tv_amount.text.equals("0") && !tv_amount.text.equals("0.0") && !tv_amount.text.equals(
                        "0.00"
                    ) && !tv_amount.text.equals("0.")
                    && !tv_amount.text.contains("-")
                ) {
                    var isFinish = false
                    // The whole stored list is read, changed in memory and then written back with
                    // a single setDataList call.
                    var billInfoList: MutableList<KLLocalBillInfo>? =
                        SharedPreUtils.getInstance().getDataList("billInfoList")
                    // Month key: for a date in yyyy-MM-dd form, the first seven characters give
                    // yyyy-MM.
                    val monthArrDate = billDate!!.substring(0, 7)
                    if (isAppend == 1) { // isAppend == 1是添加，否则是修改
                        // An empty store starts a new list, so the first bill creates the first
                        // month.
                        if (billInfoList == null) {
                            billInfoList = arrayListOf()
                        }
                        var appendBean: KLHomeBillBean? = null
                        // The loop does not stop at a match. Month keys stay unique because a new
                        // month is only added when none matched, so at most one entry receives the
                        // bill.
                        for (info in billInfoList) {
                            if (info.date == monthArrDate) {
                                appendBean = info.jzHomeBillBean
                                appendMonthBillDate(appendBean!!)
                            }
                        }
                        // No month matched, so a new month entry is built around this bill before
                        // it is placed in order.
                        if (appendBean == null) {
                            val monthInfo = KLLocalBillInfo()
                            monthInfo.date = monthArrDate
                            val monthAppend = KLHomeBillBean()
                            appendMonthBillDate(monthAppend)
                            monthInfo.jzHomeBillBean = monthAppend
                            if (billInfoList.size > 0) {
                                var isIn = false
                                var position = 0
                                // The new month is inserted ahead of the first stored month that
                                // compareMonth reports as later than monthArrDate, and appended at
                                // the end when there is none. The list thus stays in ascending
                                // order as compareMonth judges it; position counts the entries
                                // passed before the break.
                                for (listInfo in billInfoList) {
                                    val date = listInfo.date
                                    if (compareMonth(monthArrDate, date)) {
                                        isIn = true
                                        break
                                    }
                                    position++
                                }
                                if (isIn) {
                                    billInfoList.add(position, monthInfo)
                                } else {
                                    billInfoList.add(monthInfo)
                                }
                            } else {
                                billInfoList.add(monthInfo)
                            }
                        }
                        // In add mode the screen closes right after saving, without setting a
                        // result.
                        SharedPreUtils.getInstance().setDataList("billInfoList", billInfoList)
                        this@KLAppendBillActivity.finish()
                    } else {
                        // When nothing is stored, an edit press changes nothing and the screen
                        // stays open.
                        if (billInfoList != null) {
                            // The list is read again. The searches below change objects inside it,
                            // and those changes reach storage only through the write further down.
                            billInfoList =
                                SharedPreUtils.getInstance()
                                    .getDataList("billInfoList")

                            if (billInfoList != null) {
                                var isMoved = false
                                // Three nested searches find the month by chooseMonth, the day by
                                // dailyBillId and the bill by billId. isFinish stops all three
                                // after the first bill found.
                                for (list in billInfoList) {
                                    if (chooseMonth.equals(list.date) && !isFinish) {
                                        // A matched month must hold a day list and a matched day
                                        // must hold a bill list, or the non-null assertions throw.
                                        val arrBean = list.jzHomeBillBean!!
                                        val billDetailList = arrBean.dailyBillDetailList!!
                                        for (detail in billDetailList) {
                                            if (detail.id == dailyBillId && !isFinish) {
                                                val userAccountBookList = detail.userAccountBooks!!
                                                for (homeListBean in userAccountBookList) {
                                                    if (homeListBean.id == billId && !isFinish) {
                                                        // Same date: the bill is updated in place, and the
                                                        // day and month totals are corrected by the
                                                        // difference between old and new amounts. Example: a
                                                        // day expense total of 50 with this bill changed
                                                        // from 20 to 35 becomes 50 - 20 + 35 = 65, and the
                                                        // month total rises by the same 15.
                                                        if (billOldDate.equals(billDate)) {
                                                            //修改账单
                                                            val item = tv_amount.text.toString()
                                                            // Passing the text through BigDecimal normalises it;
                                                            // for example, "5." comes back as "5". Text that is
                                                            // not a number throws NumberFormatException.
                                                            val itemFinal = BigDecimal(item).toString()
                                                            // The stored type name, not billType, decides which
                                                            // totals are corrected. The two agree because edit
                                                            // mode hides the opposite tab.
                                                            if (homeListBean.billTypeName == "收入") {
                                                                detail.incomeAmount =
                                                                    BigDecimal(detail.incomeAmount).subtract(
                                                                        BigDecimal(
                                                                            homeListBean.billAmount
                                                                        )
                                                                    ).add(
                                                                        BigDecimal(
                                                                            itemFinal
                                                                        )
                                                                    ).toString()
                                                                arrBean.totalIncomeAmount =
                                                                    BigDecimal(arrBean.totalIncomeAmount).subtract(
                                                                        BigDecimal(
                                                                            homeListBean.billAmount
                                                                        )
                                                                    ).add(
                                                                        BigDecimal(
                                                                            itemFinal
                                                                        )
                                                                    ).toString()
                                                            } else {
                                                                detail.expenditureAmount =
                                                                    BigDecimal(detail.expenditureAmount).subtract(
                                                                        BigDecimal(
                                                                            homeListBean.billAmount
                                                                        )
                                                                    ).add(
                                                                        BigDecimal(
                                                                            itemFinal
                                                                        )
                                                                    ).toString()
                                                                arrBean.totalExpenditureAmount =
                                                                    BigDecimal(arrBean.totalExpenditureAmount).subtract(
                                                                        BigDecimal(
                                                                            homeListBean.billAmount
                                                                        )
                                                                    ).add(
                                                                        BigDecimal(
                                                                            itemFinal
                                                                        )
                                                                    ).toString()
                                                            }
                                                            val afterFinal =
                                                                BigDecimal(tv_amount.text.toString()).toString()
                                                            homeListBean.billAmount = afterFinal
                                                            homeListBean.billDate = billDate!!
                                                            homeListBean.billName =
                                                                billName.toString()
                                                            homeListBean.billType = billType
                                                            homeListBean.remarks =
                                                                et_remarks.text.toString()
                                                        } else {
                                                            //修改日期
                                                            //修改月份收支
                                                            if (homeListBean.billTypeName == "收入") {
                                                                detail.incomeAmount =
                                                                    BigDecimal(detail.incomeAmount).subtract(
                                                                        BigDecimal(
                                                                            homeListBean.billAmount
                                                                        )
                                                                    ).toString()
                                                                arrBean.totalIncomeAmount =
                                                                    BigDecimal(arrBean.totalIncomeAmount).subtract(
                                                                        BigDecimal(
                                                                            homeListBean.billAmount
                                                                        )
                                                                    ).toString()
                                                            } else {
                                                                detail.expenditureAmount =
                                                                    BigDecimal(detail.expenditureAmount).subtract(
                                                                        BigDecimal(
                                                                            homeListBean.billAmount
                                                                        )
                                                                    ).toString()
                                                                arrBean.totalExpenditureAmount =
                                                                    BigDecimal(arrBean.totalExpenditureAmount).subtract(
                                                                        BigDecimal(
                                                                            homeListBean.billAmount
                                                                        )
                                                                    ).toString()
                                                            }
                                                            // Removing from the list being iterated is followed
                                                            // at once by a break, so the loop never advances
                                                            // over the changed list.
                                                            userAccountBookList.remove(
                                                                homeListBean
                                                            )
                                                            if (userAccountBookList.size == 0) {
                                                                billDetailList.remove(detail)
                                                            }
                                                            // isMoved also breaks the day loop, which must not
                                                            // go on after billDetailList may have lost a day.
                                                            isMoved = true
                                                        }
                                                        isFinish = true
                                                        break
                                                    }
                                                }
                                                if (isMoved) {
                                                    break
                                                }
                                            }
                                        }
                                    }
                                    if (isFinish) {
                                        break
                                    }
                                }
                                //添加账单
                                if (isMoved) {
                                    // Re-adding after a date change follows the add path. The bill
                                    // joins an existing month keyed monthArrDate, or a new month
                                    // is created and inserted in compareMonth order.
                                    var isInNew = false
                                    var position = 0
                                    var appendBean: KLHomeBillBean? = null
                                    for (info in billInfoList) {
                                        if (info.date == monthArrDate) {
                                            appendBean = info.jzHomeBillBean
                                            // appendMonthBillDate reads the amount, category,
                                            // type, remarks and new billDate from the form, so the
                                            // moved bill is rebuilt from what the user entered,
                                            // with a new id in its new day.
                                            appendMonthBillDate(appendBean!!)
                                        }
                                    }
                                    if (appendBean == null) {
                                        val monthInfo = KLLocalBillInfo()
                                        monthInfo.date = monthArrDate
                                        val monthAppend = KLHomeBillBean()
                                        appendMonthBillDate(monthAppend)
                                        monthInfo.jzHomeBillBean = monthAppend
                                        if (billInfoList.size > 0) {
                                            for (info in billInfoList) {
                                                val date = info.date
                                                if (compareMonth(monthArrDate, date)) {
                                                    isInNew = true
                                                    break
                                                }

                                                position++
                                            }
                                            if (isInNew) {
                                                billInfoList.add(position, monthInfo)
                                            } else {
                                                billInfoList.add(monthInfo)
                                            }

                                        } else {
                                            billInfoList.add(monthInfo)
                                        }
                                    }
                                }
                                // A month left with no days after a move is dropped. The loop
                                // removes at most one month per save and breaks right after the
                                // removal, because a for-each that went on over the changed list
                                // would throw ConcurrentModificationException. Months whose day
                                // list is null are skipped, not removed.
                                loop@ for (list in billInfoList) {
                                    if (list.jzHomeBillBean!!.dailyBillDetailList == null) {
                                        continue
                                    }
                                    if (list.jzHomeBillBean!!.dailyBillDetailList!!.size <= 0) {
                                        billInfoList.remove(list)
                                        break@loop
                                    }
                                }
                                // This single write stores every change above: the edited or moved
                                // bill, the corrected totals, and any month added or dropped.
                                SharedPreUtils.getInstance().setDataList("billInfoList", billInfoList)

                                // The edited values go back to the caller as singleBillBean with
                                // result code 100. bean.id carries billId as it was passed in.
                                val bean = KLSingleBillBean()
                                val item = tv_amount.text.toString()
                                bean.billAmount = BigDecimal(item)
                                bean.billDate = billDate
                                bean.billName = billName
                                bean.billType = billType
                                bean.remarks = et_remarks.text.toString()
                                bean.id = billId

                                ToastUtils.showShort("修改成功")
                                intent.putExtra("singleBillBean", bean)
                                setResult(100, intent)

                                this@KLAppendBillActivity.finish()
                            }
                        }
                    }
                } else {
                    // Shown for a zero amount and for any text containing a minus.
                    ToastUtils.showShort("输入金额必须大于0~")
                }
            }
        }
        // Deletes the last character, operators included. A lone "0" stays, and deleting the only
        // character gives "0", so the text never becomes empty. Example: "12.5" becomes "12.", and
        // "7" becomes "0".
        rl_clear.setOnClickListener {
            val amountText = tv_amount.text.toString()
            if (amountText.length == 1 && amountText == "0") {
                tv_amount.text = "0"
            } else {
                val newAmount = amountText.substring(
                    0,
                    amountText.length - 1
                )
                if (newAmount.isEmpty()) {
                    tv_amount.text = "0"
                } else {
                    tv_amount.text = newAmount
                }
            }
            // The label returns to "完成" only when the text after deletion holds no operator. While
            // one is still present, = is needed first.
            if (!tv_amount.text.contains("+") && !tv_amount.text.contains("-")) {
                tv_finish.text = "完成"
            }
            // Long expressions get a smaller font. appendNumber uses the same threshold of 19
            // characters.
            if (tv_amount.text.length > 19) {
                tv_amount.textSize = 15F
            } else {
                tv_amount.textSize = 18F
            }
        }
    }

    /**
     * 追加添加月份账单详情数据
     */
    fun appendMonthBillDate(bean: KLHomeBillBean) {
        // Adds the bill in the form to one month entry: first the month total, then a matching day
        // entry or else a new one placed in date order. It reads tv_amount, billType, billName,
        // remarks and billDate, so these must be final before the call, and billName must not be
        // null.
        if (billType == 1) {
            bean.totalIncomeAmount = BigDecimal(
                bean.totalIncomeAmount
            ).add(BigDecimal(tv_amount.text.toString())).toString()
        } else {
            bean.totalExpenditureAmount = BigDecimal(
                bean.totalExpenditureAmount
            ).add(BigDecimal(tv_amount.text.toString())).toString()
        }
        val date = billDate!!
        // Splitting billDate on "-" gives year, month and day. The month and day parts, with their
        // leading zeros, form the day key that stored days carry in billDate.
        val list = date.split("-")
        val monthDay = "${list[1]}月${list[2]}日"
        // The weekday label for a new day comes from toWeek applied to the parsed date.
        val dateStr = DateUtil.strToDate(billDate!!, "yyyy-MM-dd")
        val cd = Calendar.getInstance()
        cd.time = dateStr
        val week = toWeek(dateStr)
        var dailyList = bean.dailyBillDetailList
        // A month with no day list starts an empty one. It is attached to bean only where a bill
        // is actually added.
        if (bean.dailyBillDetailList == null) {
            dailyList = arrayListOf()
        }
        var isFind = false
        // Day keys stay unique because a new day is created only when none matched, so at most one
        // day receives the bill and its amount.
        dailyList!!.forEach {
            if (monthDay == it.billDate) {
                if (billType == 1) {
                    it.incomeAmount = BigDecimal(
                        it.incomeAmount
                    ).add(BigDecimal(tv_amount.text.toString())).toString()
                } else {
                    it.expenditureAmount = BigDecimal(
                        it.expenditureAmount
                    ).add(BigDecimal(tv_amount.text.toString())).toString()
                }
                val userAccountList =
                    if (it.userAccountBooks == null) {
                        arrayListOf()
                    } else {
                        it.userAccountBooks
                    }
                val billBean = KLHomeBillBean.DailyBillDetail.UserAccountBook()
                billBean.remarks = et_remarks.text.toString()
                billBean.billType = billType
                billBean.billName = billName!!
                // Book ids are one above the highest id on their day, so no two books of a day
                // share an id, even after a delete.
                billBean.id = (userAccountList!!.maxOfOrNull { it.id } ?: 0L) + 1L
                billBean.dailyBillId = it.id
                if (billType == 1) {
                    billBean.billTypeName = "收入"
                } else {
                    billBean.billTypeName = "支出"
                }
                billBean.billDate = billDate!!
                billBean.billAmount = tv_amount.text.toString()
                userAccountList.add(billBean)
                it.userAccountBooks = userAccountList
                bean.dailyBillDetailList = dailyList

                isFind = true
            }
        }
        if (!isFind) {
            // No day matched. A new day is built with this bill as its only entry, and the bill's
            // id is one more than the number of entries the new day held before it.
            val daily = KLHomeBillBean.DailyBillDetail()
            if (billType == 1) {
                daily.incomeAmount = BigDecimal(
                    daily.incomeAmount
                ).add(BigDecimal(tv_amount.text.toString())).toString()
            } else {
                daily.expenditureAmount = BigDecimal(
                    daily.expenditureAmount
                ).add(BigDecimal(tv_amount.text.toString())).toString()
            }
            daily.billDate = monthDay
            daily.weekFlag = week
            // Day ids are given the same way: one above the highest day id in this month.
            daily.id = (dailyList.maxOfOrNull { it.id } ?: 0L) + 1L
            val userAccountList =
                if (daily.userAccountBooks == null) {
                    arrayListOf()
                } else {
                    daily.userAccountBooks
                }
            val billBean = KLHomeBillBean.DailyBillDetail.UserAccountBook()
            billBean.remarks = et_remarks.text.toString()
            billBean.billType = billType
            billBean.billName = billName!!
            if (billType == 1) {
                billBean.billTypeName = "收入"
            } else {
                billBean.billTypeName = "支出"
            }
            billBean.billDate = billDate!!
            billBean.id = (userAccountList!!.size + 1).toLong()
            billBean.dailyBillId = daily.id
            billBean.billAmount = tv_amount.text.toString()
            userAccountList.add(billBean)
            daily.userAccountBooks = userAccountList
            // Days are kept newest first, as compareDate judges. The loop passes every day whose
            // first bill is dated later than billDate and inserts the new day before the first one
            // that is not. Example: with days for the 20th and the 10th stored, a bill on the 15th
            // passes the 20th and lands at position 1. If every stored day is later, the new day
            // goes last.
            if (dailyList.size > 0) {
                var isIn = false
                var position = 0
                for (dailyBean in dailyList) {
                    val userAccount = dailyBean.userAccountBooks
                    // Each stored day must hold at least one bill, whose full date stands for the
                    // day here.
                    val tempDate = userAccount!![0].billDate
                    if (compareDate(billDate!!, tempDate)) {
                        position++
                        continue
                    }
                    // The break right after the insertion ends the for-each before it could
                    // advance over the changed list.
                    dailyList.add(position, daily)
                    isIn = true
                    break
                }
                if (!isIn) {
                    dailyList.add(position, daily)
                }
            } else {
                dailyList.add(daily)
            }
            bean.dailyBillDetailList = dailyList
        }
    }

    /**
     * Opens a year-month-day picker bounded by startDate and endDate, starting on the current day
     * rather than on billDate. A confirmed choice writes both the label and billDate in yyyy-MM-dd
     * form, the form the month and day keys are cut from.
     */
    private fun showChooseTime() {
        val selectedDate = Calendar.getInstance()

        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)

        val endDate = Calendar.getInstance()
        endDate.set(2100, 0, 1)

        val pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) {//选中事件回调
                val sim = SimpleDateFormat("yyyy-MM-dd")
                val timeTv = findViewById<TextView>(R.id.tv_time)
                timeTv.text = sim.format(date)
                billDate = sim.format(date)
                MobclickAgent.onEvent(this@KLAppendBillActivity, "appendBillDate")
            }
        })
        // The six flags stand for year, month, day, hour, minute and second. Only the date columns
        // are shown.
        pvTime.setType(booleanArrayOf(true, true, true, false, false, false))
        pvTime.setCancelText("取消")//取消按钮文字
        pvTime.setSubmitText("确定")//确认按钮文字
        pvTime.setContentTextSize(20)
        pvTime.setTitleSize(20)
        pvTime.setTitleText("选择日期")//标题文字
        // Tapping outside the picker does not dismiss it.
        pvTime.setOutSideCancelable(false)
        pvTime.isCyclic(false)
        pvTime.setTitleBgColor(resources.getColor(R.color.picker_bg))
        pvTime.setTitleColor(resources.getColor(R.color.picker_text))
        pvTime.setSubmitColor(resources.getColor(R.color.picker_text))
        pvTime.setCancelColor(resources.getColor(R.color.picker_text))
        pvTime.setBgColor(resources.getColor(R.color.picker_bg))
        pvTime.setDate(selectedDate)
        pvTime.setRangDate(startDate, endDate)//起始终止年月日设定
        pvTime.setLabel("年", "月", "日", "", "", "")
        pvTime.isCenterLabel(false)
        pvTime.isDialog(false)
        pvTime.build().show()
    }


    /**
     * Adds one digit to tv_amount. The text is read as an optional leading minus, a first number,
     * and at most one operator followed by a second number. The number being typed, which is the
     * second once an operator exists, may hold at most eight digits before its dot and two after
     * it. A bare 0 in that number is replaced by a nonzero digit, and a further 0 is ignored. A
     * press that breaks a limit leaves the text unchanged.
     */
    fun appendNumber(number: String) {
        var amountText = tv_amount.text.toString()
        // A lone "0" counts as empty, so the first digit replaces it: "0" followed by 5 gives "5",
        // and "0" followed by 0 gives "0" again.
        if (amountText == "0") {
            amountText = ""
        }
        var first =
            if (amountText.isNotEmpty()) {
                amountText.substring(0, 1)
            } else {
                ""
            }

        //判断输入的是负数
        if (first == "-") {
            // The sign is cut off so that an operator after it can be found. Every new text puts
            // the sign back in front.
            val secondAfter = amountText.substring(1, amountText.length)
            //负数的金额中包含+，此时需要根据+号分隔两个数字，允许此数字第二个+号后面有两位小数
            if (secondAfter.contains("+")) {
                val strArr = secondAfter.split("+")
                if (strArr[1].contains(".")) {
                    if (strArr[1].split(".")[1].length < 2) {
                        val newData = "-" + secondAfter + number
                        tv_amount.text = newData
                    }
                } else {
                    if (strArr[1].isNotEmpty()) {
                        first = strArr[1].substring(0, 1)
                        // When the second number is a bare 0, a nonzero digit replaces that 0 and
                        // another 0 is dropped. Example: "-3+0" followed by 7 gives "-3+7".
                        if (first == "0") {
                            if (number != "0" && strArr[1].length < 8) {
                                val data = secondAfter.substring(0, secondAfter.length - 1)
                                val newData = "-" + data + number
                                tv_amount.text = newData
                            }
                        } else {
                            if (strArr[1].length < 8) {
                                val newData = "-" + secondAfter + number
                                tv_amount.text = newData
                            }
                        }
                    } else if (strArr[1].length < 8) {
                        val newData = "-" + secondAfter + number
                        tv_amount.text = newData
                    }
                }
            } else if (secondAfter.contains("-")) { //负数减法
                val strArr = secondAfter.split("-")
                if (strArr[1].contains(".")) {
                    if (strArr[1].split(".")[1].length < 2) {
                        val newData = "-" + secondAfter + number
                        tv_amount.text = newData
                    }
                } else {
                    if (strArr[1].isNotEmpty()) {
                        first = strArr[1].substring(0, 1)
                        if (first == "0") {
                            if (number != "0" && strArr[1].length < 8) {
                                val data = secondAfter.substring(0, secondAfter.length - 1)
                                val newData = "-" + data + number
                                tv_amount.text = newData
                            }
                        } else {
                            if (strArr[1].length < 8) {
                                val newData = "-" + secondAfter + number
                                tv_amount.text = newData
                            }
                        }
                    } else if (strArr[1].length < 8) {
                        val newData = "-" + secondAfter + number
                        tv_amount.text = newData
                    }
                }
            } else if (secondAfter.contains(".")) {
                if (secondAfter.split(".")[1].length < 2) {
                    val newData = "-" + secondAfter + number
                    tv_amount.text = newData
                }
            } else if (secondAfter.length < 8) {
                val newData = "-" + secondAfter + number
                tv_amount.text = newData
            }
        } else { //正数
            // Without a sign, texts holding a dot are handled first, and then the operator decides
            // which number is being typed.
            if (amountText.contains(".")) {
                //正数，并且包含+，根据+分隔数字，最后的+后面的数字允许两位小数
                if (amountText.contains("+")) {
                    val strArr = amountText.split("+")
                    if (strArr[1].contains(".")) {
                        // Example: "1.5+2.3" accepts one more digit and becomes "1.5+2.34", then
                        // refuses further digits.
                        if (strArr[1].split(".")[1].length < 2) {
                            tv_amount.text = amountText + number

                        }
                    } else {
                        if (strArr[1].isNotEmpty()) {
                            first = strArr[1].substring(0, 1)
                            if (first == "0") {
                                if (number != "0" && strArr[1].length < 8) {
                                    val data = amountText.substring(0, amountText.length - 1)
                                    tv_amount.text = data + number
                                }
                            } else {
                                if (strArr[1].length < 8) {
                                    tv_amount.text = amountText + number
                                }
                            }
                        } else if (strArr[1].length < 8) {
                            tv_amount.text = amountText + number
                        }
                    }
                    //正数减法，根据-分隔数字，最后的-后面的数字允许两位小数
                } else if (amountText.contains("-")) {
                    val strArr = amountText.split("-")
                    if (strArr[1].contains(".")) {
                        if (strArr[1].split(".")[1].length < 2) {
                            tv_amount.text = amountText + number
                        }
                    } else {
                        if (strArr[1].isNotEmpty()) {
                            first = strArr[1].substring(0, 1)
                            if (first == "0") {
                                if (number != "0" && strArr[1].length < 8) {
                                    val data = amountText.substring(0, amountText.length - 1)
                                    tv_amount.text = data + number
                                }
                            } else {
                                if (strArr[1].length < 8) {
                                    tv_amount.text = amountText + number
                                }
                            }
                        } else if (strArr[1].length < 8) {
                            tv_amount.text = amountText + number
                        }
                    }
                } else if ((amountText.split(".")[1].length < 2)) {
                    tv_amount.text = amountText + number
                }
            } else {
                if (amountText.contains("+")) {
                    val strArr = amountText.split("+")
                    if (strArr[1].isNotEmpty()) {
                        first = strArr[1].substring(0, 1)
                        if (first == "0") {
                            if (number != "0" && strArr[1].length < 8) {
                                val data = amountText.substring(0, amountText.length - 1)
                                tv_amount.text = data + number
                            }
                        } else {
                            if (strArr[1].length < 8) {
                                tv_amount.text = amountText + number
                            }
                        }
                    } else if (strArr[1].length < 8) {
                        tv_amount.text = amountText + number
                    }
                } else if (amountText.contains("-")) {
                    val strArr = amountText.split("-")
                    if (strArr[1].isNotEmpty()) {
                        first = strArr[1].substring(0, 1)
                        if (first == "0") {
                            if (number != "0" && strArr[1].length < 8) {
                                val data = amountText.substring(0, amountText.length - 1)
                                tv_amount.text = data + number
                            }
                        } else {
                            if (strArr[1].length < 8) {
                                tv_amount.text = amountText + number
                            }
                        }
                    } else if (strArr[1].length < 8) {
                        tv_amount.text = amountText + number
                    }
                } else {
                    // Plain integer of at most eight digits: "12345678" ignores another digit.
                    if (amountText.length < 8) {
                        tv_amount.text = amountText + number
                    }
                }
            }
        }
        // Past 19 characters the font shrinks, with the same threshold as the clear button.
        if (tv_amount.text.length > 19) {
            tv_amount.textSize = 15F
        } else {
            tv_amount.textSize = 18F
        }
    }

    /**
     * Adds a decimal point to the number being typed, at most one per number. "0" becomes "0.",
     * and a dot right after an operator gets a 0 in front: "5+" gives "5+0.", "5+3" gives "5+3.",
     * and "5.2+1.1" is left unchanged.
     */
    fun dotInput() {
        val amountText = tv_amount.text.toString()
        if (amountText == "0") {
            tv_amount.text = "0."
        } else {
            // A text that holds a dot but no operator matches no branch here, so a second dot is
            // never added to a single number.
            if (amountText.contains(".")) {
                if (amountText.contains("+")) {
                    // Kotlin's split keeps a trailing empty part, so "5+" splits into "5" and "".
                    // That empty last part is how a missing second number is detected.
                    val data = amountText.split("+")
                    if (!data[data.size - 1].contains(".")) {
                        if (data[data.size - 1].equals("")) {
                            tv_amount.text = amountText + "0."
                        } else {
                            tv_amount.text = amountText + "."
                        }
                    }
                } else if (amountText.contains("-")) {
                    val data = amountText.split("-")
                    if (!data[data.size - 1].contains(".")) {
                        if (data[data.size - 1].equals("")) {
                            tv_amount.text = amountText + "0."
                        } else {
                            tv_amount.text = amountText + "."
                        }
                    }
                }
            } else {
                if (amountText.contains("+")) {
                    val data = amountText.split("+")
                    if (!data[data.size - 1].contains(".")) {
                        if (data[data.size - 1].equals("")) {
                            tv_amount.text = amountText + "0."
                        } else {
                            tv_amount.text = amountText + "."
                        }
                    }
                } else if (amountText.contains("-")) {
                    val data = amountText.split("-")
                    if (!data[data.size - 1].contains(".")) {
                        if (data[data.size - 1].equals("")) {
                            tv_amount.text = amountText + "0."
                        } else {
                            tv_amount.text = amountText + "."
                        }
                    }
                } else {
                    tv_amount.text = amountText + "."
                }
            }
        }
    }

    /**
     * Evaluates a single-operator expression, with an optional leading minus, into one number with
     * two decimals. An empty side counts as zero, so "5+" gives "5.00", and a plain number such as
     * "-2" stays itself, "-2.00".
     */
    fun calculateNumber() {
        val amountText = tv_amount.text.toString()
        val first =
            if (amountText.isNotEmpty()) {
                amountText.substring(0, 1)
            } else {
                ""
            }
        // A text without an operator parses directly and keeps that value. A text that does not
        // parse starts at 0.0 and changes only if an operator branch below applies.
        var finalResult = amountText.toDoubleOrNull() ?: 0.0
        if (first == "-") {
            // For a leading minus, the operator is searched for in the rest of the text and the
            // first number is rebuilt with its sign. Example: "-3+5" splits "3+5" into 3 and 5,
            // and -3 + 5 gives 2.00.
            val secondAfter = amountText.substring(1, amountText.length)
            //负数加法
            if (secondAfter.contains("+")) {
                val strArr = secondAfter.split("+")
                val bd1 = if (strArr[0] == "") BigDecimal("-0.0") else BigDecimal("-" + strArr[0])
                val bd2 = if (strArr[1] == "") BigDecimal("0.0") else BigDecimal(strArr[1])
                finalResult = bd1.add(bd2).toDouble()
            }
            //负数减法
            if (secondAfter.contains("-")) {
                val strArr = secondAfter.split("-")
                val bd1 = if (strArr[0] == "") BigDecimal("-0.0") else BigDecimal("-" + strArr[0])
                // An empty second part counts as zero: "-3-" gives -3.00.
                val bd2 = if (strArr[1] == "") BigDecimal(0.0) else BigDecimal(strArr[1])
                finalResult = bd1.subtract(bd2).toDouble()
            }
        } else { //正数
            //正数加法
            if (amountText.contains("+")) {
                // Example: "10+2.5" gives 12.50.
                val strArr = amountText.split("+")
                val bd1 = if (strArr[0] == "") BigDecimal("0.0") else BigDecimal(strArr[0])
                val bd2 = if (strArr[1] == "") BigDecimal("0.0") else BigDecimal(strArr[1])
                finalResult = bd1.add(bd2).toDouble()
            }
            //正数减法
            if (amountText.contains("-")) {
                // The plus and minus buttons evaluate any pending operation before adding another,
                // so keypad input reaches here with at most one operator besides the sign, and at
                // most one of these branches applies.
                val strArr = amountText.split("-")
                val bd1 = if (strArr[0] == "") BigDecimal("0.0") else BigDecimal(strArr[0])
                val bd2 = if (strArr[1] == "") BigDecimal(0.0) else BigDecimal(strArr[1])
                finalResult = bd1.subtract(bd2).toDouble()
            }
        }

        // The result passes through a double: BigDecimal(double) carries the exact binary value,
        // and half-up rounding to two places brings it back to cents. Example: 0.1 + 0.2 is
        // exactly 0.3 as a BigDecimal, its double lies slightly below 0.3, and rounding gives
        // 0.30.
        val bd3 = BigDecimal(finalResult).setScale(2, BigDecimal.ROUND_HALF_UP)
        tv_amount.text = bd3.toString()
    }

    //比较时间大小
    fun compareDate(nowDate: String, compareDate: String): Boolean {
        // Returns true only when nowDate is strictly earlier than compareDate, with both parsed by
        // the same pattern. Equal inputs give false. parse throws ParseException on text it cannot
        // read.
        val simpleDateFormat = SimpleDateFormat("yyyy-mm-dd")

        return simpleDateFormat.parse(nowDate).before(simpleDateFormat.parse(compareDate))
    }

    //比较时间大小
    fun compareMonth(nowDate: String, compareDate: String): Boolean {
        // Same strict earlier-than test, applied to month keys. Equal keys give false, which is
        // why a matching month is handled before insertion is tried.
        val simpleDateFormat = SimpleDateFormat("yyyy-mm")

        return simpleDateFormat.parse(nowDate).before(simpleDateFormat.parse(compareDate))
    }

    /**
     * Scrolls the category list to its bottom. post runs the scroll in a later pass of the main
     * thread, after the current handler has returned.
     */
    fun scrollToShow() {
        findViewById<ScrollView>(R.id.scroll).post {
            val scrollView = findViewById<ScrollView>(R.id.scroll)
            scrollView.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one gives an
     * index into dayNames, which starts with Sunday. Example: Wednesday gives 4 - 1 = 3, the
     * fourth name.
     */
    fun toWeek(date: Date): String {
        val dayNames = arrayListOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val cal = Calendar.getInstance()
        cal.time = date
        var dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (dayOfWeek < 0) {
            dayOfWeek = 0
        }
        return dayNames[dayOfWeek]
    }
}
