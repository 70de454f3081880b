/*
 * Runs the network speed test screen. On open it checks a stored timestamp and goes straight to
 * FinishActivityFXL if the last completed test ended less than five minutes ago. Otherwise it
 * starts count-up animations on three number views, starts the SpeedViewModel test and observes
 * its IntRange updates. In each update, upper picks what kind of value lower carries, and the
 * result is written to the views and to a SpeedInfo. The code-6 update saves the time and queues
 * navigation on the handler, which onDestroy clears.
 */
package com.xd.wifi.relieved.ui.netspeed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.umeng.analytics.MobclickAgent
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.ui.main.FinishActivityFXL
import com.xd.wifi.relieved.util.SPUtils
import com.xd.wifi.relieved.view.NumberAnimTextView

import class_.final_.abstract_.abstract_.speed.IntRange
import class_.final_.abstract_.abstract_.speed.SpeedFormatter
import class_.final_.abstract_.abstract_.speed.SpeedInfo
import class_.final_.abstract_.abstract_.speed.SpeedViewModel

import app.agreement.AppConfig

import com.xd.wifi.relieved.view.SpeedTestView

import android.widget.TextView

import java.util.Date

class NetSpeedActivityFXL : FXLBaseActivity() {
    lateinit var mSpeedViewModel: SpeedViewModel
    lateinit var mSpeedInfo: SpeedInfo
    /**
     * Created with the activity on the main thread, so the delayed navigation below runs there
     * too.
     */
    val handler = Handler()
    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed_fxl
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "nettest")
        val currentTimeMillis = Date().time
        // "net_time" is written only when a test completes, so the cooldown counts from the last
        // finished test, not the last opened screen.
        val lastTestTime = SPUtils.getInstance().getLong("net_time")
        val diffTime = currentTimeMillis - lastTestTime
        // 5 * 60 * 1000 = 300000 ms; for example, reopening 120000 ms after a completed test gives
        // diffTime 120000 < 300000, which redirects.
        if (diffTime < 5 * 60 * 1000) {
            val finish = Intent(this, FinishActivityFXL::class.java)
            // Uses the same extra value as the completed-test path, so FinishActivityFXL gets
            // identical input either way.
            finish.putExtra("from_statu", 6)
            startActivity(finish)
            finish()
            // finish() does not stop initView, so this return keeps the view model from being
            // created and its test from starting.
            return
        }
        findViewById<NumberAnimTextView>(R.id.tv_nds).animateNumber("10", "20")
        findViewById<NumberAnimTextView>(R.id.tv_nds).duration = 2000
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).animateNumber("0.01", "5.00")
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).duration = 2000
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).animateNumber("100", "150")
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).duration = 2000
        // Scoped to this activity, so the same SpeedViewModel instance is returned for this
        // activity's lifetime.
        mSpeedViewModel = ViewModelProviders.of(this).get(SpeedViewModel::class.java)
        mSpeedViewModel.startTest()
        mSpeedInfo = SpeedInfo()
        // Tied to this activity's lifecycle, so updates arrive only while it is active and stop
        // after destruction.
        mSpeedViewModel.speedData.observe(this, object : Observer<IntRange?> {
            override fun onChanged(t: IntRange?) {
                t?.run {
                    // upper selects the handling; values other than 3, 5 and 6 are ignored.
                    when (this.upper) {
                        3 -> {
                            // A non-positive lower shows "0.00" and stores -1 in nds instead of
                            // the raw value.
                            if (lower > 0) {
                                findViewById<NumberAnimTextView>(R.id.tv_nds).text = "" + lower
                                mSpeedInfo.nds = lower
                            } else {
                                findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0.00"
                                mSpeedInfo.nds = -1
                            }
                        }
                        5 -> {
                            // lower is treated as a byte count, and one formatted string feeds
                            // both speed labels and is parsed back to a float for AppConfig.
                            val fromBytes = SpeedFormatter.fromBytes(lower.toLong())
                            findViewById<TextView>(R.id.tv_speed).text = SpeedFormatter.format2(fromBytes.value)
                            findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = SpeedFormatter.format2(fromBytes.value)
                            findViewById<SpeedTestView>(R.id.speedTestView).setCreditValue(lower)
                            // maxSpeed keeps the largest lower seen across phase-5 updates.
                            if (lower > mSpeedInfo.maxSpeed) mSpeedInfo.maxSpeed = lower
                            AppConfig.getInstance().scale = SpeedFormatter.format2(fromBytes.value).toFloat()
                        }
                        6 -> {
                            val avgValues = (100 + (Math.random() * (100))).toInt()
                            findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = "" + avgValues
                            mSpeedInfo.addSpeed(lower)
                            handler.postDelayed(Runnable {
                                // Guards against the screen having been finished during the 500 ms
                                // delay.
                                if (isFinishing) return@Runnable
                                // Saving the time here starts the five-minute cooldown checked in
                                // initView.
                                SPUtils.getInstance().put("net_time", Date().time)
                                //进入评测详情页
                                val finish = Intent(this@NetSpeedActivityFXL, FinishActivityFXL::class.java)
                                finish.putExtra("from_statu", 6)
                                startActivity(finish)
                                finish()

                            }, 500)
                        }
                    }
                }
            }
        })
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Consumes every back key event, so the user cannot leave while the test runs.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 500 ms navigation so it cannot open FinishActivityFXL after this
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
