/*
 * Runs a timed security check screen. It records an "aqtest" MobclickAgent event on start, and the
 * start button calls startTest, which resets three progress rows and then marks them done one by
 * one from an Rx timer observed on the main thread. The timer's Disposable is kept in mdDisposable
 * and disposed on back press and on destroy, so its callbacks stop updating views. The button's
 * own text serves as the run state: only the idle and finished labels start a run, and any other
 * label shows a toast that a check is already running.
 */
package com.xd.wifi.relieved.ui.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import com.xd.wifi.relieved.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class SafeSpeedActivityFXL : FXLBaseActivity() {
    /**
     * Null until the first run, and replaced by each startTest call, so it only ever refers to the
     * latest timer.
     */
    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.jz_cur_activity_security
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "aqtest")
        val relativeLayout = findViewById<RelativeLayout>(R.id.rl_main_top)
        StatusBarUtil.setPaddingSmart(this, relativeLayout)

        RxUtils.doubleClick(findViewById<View>(R.id.iv_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@SafeSpeedActivityFXL.onBackPressed()
            }
        })

        val startTest = findViewById<TextView>(R.id.tv_start)
        RxUtils.doubleClick(startTest, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // startTest sets a different label at once, so a tap during a run falls into the
                // toast branch instead of starting a second timer.
                if ((startTest.text.toString() == "开始检测") || startTest.text.toString() == "再次检测") {
                    startTest()
                } else {
                    ToastUtils.showShort("正在检测中...")
                }
            }
        })

        loadNative()
    }

    private fun startTest() {
        val tvStart = findViewById<TextView>(R.id.tv_start)

        // Changing the label first is what blocks a repeat start; the rows are then reset so a
        // second run begins from the same state as the first.
        tvStart.text = "检测中"
        findViewById<TextView>(R.id.tv_progress_name_1).text =
            "待检查"
        findViewById<TextView>(R.id.tv_progress_name_2).text =
            "待检查"
        findViewById<TextView>(R.id.tv_progress_name_3).text =
            "待检查"
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility =
            View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility =
            View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility =
            View.GONE
        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE

        // intervalRange(0, 7, 0, 1, SECONDS) emits 0 through 6, the first value at once and then
        // one per second. Row 1 finishes at value 2 (about 2 s), row 2 at value 4 (about 4 s), and
        // row 3 on completion after value 6 (about 6 s).
        mdDisposable = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long?> {
                @Throws(Exception::class)
                override fun accept(time: Long?) {
                    // Values other than 2 and 4 change nothing; they only pace the timer.
                    if (time != null && time == 2L) {
                        findViewById<TextView>(R.id.tv_progress_name_1).text = "安全"
                        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility =
                            View.VISIBLE//完成
                        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                    } else if (time != null && time == 4L) {
                        findViewById<TextView>(R.id.tv_progress_name_2).text = "安全"

                        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                    }
                }
            })
            .doOnComplete(object : Action {
                @Throws(Exception::class)
                override fun run() {
                    // Restoring a label the click handler accepts lets the user start another run.
                    tvStart.text = "再次检测"

                    findViewById<TextView>(R.id.tv_progress_name_3).text = "安全"

                    findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                }
            })
            .subscribe()
    }

    private fun loadNative() {
    }

    /**
     * Disposing before super stops any pending emission from touching views after the screen
     * closes; the null check covers a back press before any run.
     */
    override fun onBackPressed() {
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
        }
        super.onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Also covers exits that skip onBackPressed, such as the back icon path being bypassed or
        // the system destroying the activity.
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
        }
    }
}
