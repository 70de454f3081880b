/*
 * Runs a timed, animated junk scan and then a timed clean, each driven by an RxJava interval timer
 * observed on the main thread. initView derives rubbishSize from AppConfig's threshold, starts the
 * first size count and calls startTest, whose ticks mark five rows done one by one while the size
 * figure climbs to the threshold. When the scan completes, the stop button changes text, and
 * tapping it runs startClear, which slides the five rows away, zeroes the threshold and opens
 * FinishActivityFF. Both timers share mdDisposable, which back and onPause dispose, ending the
 * screen without that reset.
 */
package com.xd.wifi.relieved.ui.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.talrevo.base.YSky
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.MmkvUtil
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.SizeUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import com.xd.wifi.relieved.view.NumberAnimTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.agreement.AppConfig
import org.jetbrains.anko.internals.AnkoInternals
import java.util.Locale
import java.util.concurrent.TimeUnit

class ClearRubbishActivityFF : FXLBaseActivity() {

    /**
     * Holds whichever timer started last, the scan and then the clear; startClear overwrites it
     * only after the scan has completed, so no running timer is dropped.
     */
    private var mdDisposable: Disposable? = null
    private var animator: ValueAnimator? = null
    /**
     * A tenth of the threshold rounded to two decimals and set in initView; the scan counts run
     * through multiples of it.
     */
    private var rubbishSize: Double = 0.0
    /**
     * While true, onBackPressed ignores the back key; onPause sets it back to false.
     */
    var isStartLoadGG = false
    override fun setLayoutId(): Int {
        return R.layout.activity_clear_rubbish
    }

    override fun initData() {
    }


    /**
     * Puts all five rows back to a spinner, then ticks ten times, 0 to 9, every 800 ms starting
     * 800 ms in. Tick 1 lands at 1600 ms, just as initView's 1600 ms count ends. The odd ticks are
     * 1600 ms apart, the same as each count's duration. Even ticks and tick 9 change nothing.
     */
    private fun startTest() {
        findViewById<ImageView>(R.id.iv_progress_complate_1).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_progress_complate_2).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_progress_complate_3).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_progress_complate_4).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_progress_complate_5).setVisibility(View.GONE)
        findViewById<ProgressBar>(R.id.progressbar_1).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.progressbar_2).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.progressbar_3).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.progressbar_4).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.progressbar_5).setVisibility(View.VISIBLE)
        mdDisposable = Observable.intervalRange(0L, 10L, 800L, 800L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Odd ticks finish one category each. Every step animates from where the previous
                // one stopped. Example: rubbishSize 12.34 runs 12.34 → 37.02 → 74.04 → 98.72,
                // then ends at the threshold.
                when (it) {
                    1L -> {

                        findViewById<ImageView>(R.id.iv_progress_complate_1).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_1).setVisibility(View.GONE)
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setDuration(1600)
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).animateNumber("${rubbishSize}", "${rubbishSize*3}")
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                    }
                    3L -> {

                        findViewById<ImageView>(R.id.iv_progress_complate_2).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_2).setVisibility(View.GONE)
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setDuration(1600)
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).animateNumber("${rubbishSize*3}", "${rubbishSize*6}")
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                    }
                    5L -> {

                        findViewById<ImageView>(R.id.iv_progress_complate_3).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_3).setVisibility(View.GONE)
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setDuration(1600)
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).animateNumber("${rubbishSize*6}", "${rubbishSize*8}")
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                    }
                    7L -> {
                        findViewById<ImageView>(R.id.iv_progress_complate_4).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_4).setVisibility(View.GONE)
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setDuration(1600)
                        // The last step ends on the threshold itself, about ten times
                        // rubbishSize, so the figure lands on the configured total.
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).animateNumber(
                            "${rubbishSize * 8}",
                            AppConfig.getInstance().threshold.toString()
                        )
                        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setPostfixString("MB")

                    }
                }
            }
            .doOnComplete {

                // Runs after tick 9, about 8000 ms in; the fifth row gets no count of its own, and
                // the button takes the text that the click handler reads as the signal to start
                // cleaning.
                findViewById<ImageView>(R.id.iv_progress_complate_5).setVisibility(View.VISIBLE)
                findViewById<ProgressBar>(R.id.progressbar_5).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_stop).setText("放心清理")
                findViewById<TextView>(R.id.tv_scan_finish1).setText("扫描完成")
                findViewById<TextView>(R.id.tv_scan_finish2).setText("扫描完成")
            }.subscribe()
    }

    /**
     * from_statu 2 selects the rubbish-cleaned title on the next screen; finishing here keeps back
     * from returning to a screen whose threshold is already zero.
     */
    private fun toFinish() {
        AnkoInternals.internalStartActivity(
            this,
            FinishActivityFF::class.java,
            arrayOf(Pair("from_statu", 2))
        )
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        MmkvUtil.set("isFirst", true)
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.darkMode(this, false)
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_stop), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Only two button texts act: 停止 leaves the screen, and 放心清理, which only
                // startTest's completion sets, starts cleaning, so cleaning can't begin before the
                // scan ends. Once the text reads 清理中, taps do nothing, so the clear can't be
                // started twice.
                if (findViewById<TextView>(R.id.tv_stop).text.toString() == "停止") {
                    onBackPressed()
                } else if (findViewById<TextView>(R.id.tv_stop).text.toString() == "放心清理") {
                    findViewById<TextView>(R.id.tv_stop).setText("清理中")
                    findViewById<TextView>(R.id.tv_scan_finish1).setText("清理中")
                    findViewById<TextView>(R.id.tv_scan_finish2).setText("清理中")
                    // Both branches run startClear, and isStartLoadGG is false again before it
                    // does, so back still works during the clean.
                    if (YSky.getYIsShow() && YSky.isYTagApp()) {
                        isStartLoadGG = true
                        isStartLoadGG = false
                        startClear()
                    }else{
                        startClear()
                    }

                }
            }
        })

        // Round to two decimals; a fixed locale keeps the decimal point parseable
        rubbishSize = String.format(Locale.ROOT, "%.2f", AppConfig.getInstance().threshold/10).toDouble()
        // Example: a threshold of 123.456 gives 12.3456, formatted as 12.35, so this first count
        // runs from 0.00 to 12.35 MB while the scan timer waits for tick 1.
        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setDuration(1600)
        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).animateNumber("0.00", "${rubbishSize}")
        findViewById<NumberAnimTextView>(R.id.tv_rubbish_size).setPostfixString("MB")


        startTest()
    }

    /**
     * Six ticks one second apart, the first at once. Ticks 0 to 4 each slide one row away, and
     * each slide lasts 1000 ms so it ends as the next begins. Tick 5 does nothing and gives the
     * last slide its full second before completion at about 5000 ms.
     */
    private fun startClear() {
        mdDisposable = Observable.intervalRange(0L, 6L, 0L, 1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { timer: Long? ->
                when (timer) {
                    0L -> {
                        // Animating translationX from 0 to the screen width moves the row right by
                        // one full screen width.
                        animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_hclj), "translationX", 0f, SizeUtils.getScreenWidth().toFloat())
                        animator!!.setDuration(1000)
                        animator!!.start()
                    }
                    1L -> {
                        animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_xzcl), "translationX", 0f, SizeUtils.getScreenWidth().toFloat())
                        animator!!.setDuration(1000)
                        animator!!.start()
                    }
                    2L -> {
                        animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_gglj), "translationX", 0f, SizeUtils.getScreenWidth().toFloat())
                        animator!!.setDuration(1000)
                        animator!!.start()
                    }
                    3L -> {
                        animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_wyazb), "translationX", 0f, SizeUtils.getScreenWidth().toFloat())
                        animator!!.setDuration(1000)
                        animator!!.start()
                    }
                    4L -> {
                        animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_qtlj), "translationX", 0f, SizeUtils.getScreenWidth().toFloat())
                        animator!!.setDuration(1000)
                        animator!!.start()
                    }
                }
            }
            .doOnComplete {
                // Reached only if all six ticks finish. With the threshold at zero, a later visit
                // gets rubbishSize 0.00, so every count stays at zero.
                AppConfig.getInstance().setThreshold(0.00)
                toFinish()
            }
            .subscribe()
    }

    /**
     * Disposing stops the pending ticks, so neither completion runs: leaving mid-clean keeps the
     * threshold and opens no finish screen.
     */
    override fun onBackPressed() {
        if (!isStartLoadGG) {
            if (mdDisposable != null) {
                mdDisposable?.dispose()
            }
            super.onBackPressed()
        }
    }

    /**
     * Any move out of the foreground cancels the timer and closes this screen, so a scan or clean
     * is never resumed.
     */
    override fun onPause() {
        super.onPause()
        if (mdDisposable != null) {
            mdDisposable?.dispose()
        }
        isStartLoadGG = false
        this.finish()
    }
}
