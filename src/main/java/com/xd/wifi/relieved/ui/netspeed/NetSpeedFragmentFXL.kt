/*
 * Runs a network speed test from a fragment and records its result. A tap on the start view, when
 * the device is online and the screen is idle, starts label animations and a SpeedViewModel test.
 * The fragment then observes speedData, whose IntRange updates use upper to pick a case and lower
 * to carry a value. Intermediate updates refresh the labels and keep a running maximum in a
 * SpeedInfo. The finishing update posts a delayed task that copies the labels into a NetSpeedBean,
 * saves it to history, resets the screen and opens the result activity; onDestroy clears that
 * handler's pending tasks.
 */
package com.xd.wifi.relieved.ui.netspeed

import android.os.Handler
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.agreement.AppConfig
import class_.final_.abstract_.abstract_.speed.IntRange
import class_.final_.abstract_.abstract_.speed.SpeedFormatter
import class_.final_.abstract_.abstract_.speed.SpeedInfo
import class_.final_.abstract_.abstract_.speed.SpeedViewModel
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseFragment
import com.xd.wifi.relieved.util.DateUtils
import com.xd.wifi.relieved.util.DeviceUtils
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import com.xd.wifi.relieved.util.ToastUtils
import com.xd.wifi.relieved.util.isInternetAvailable
import org.jetbrains.anko.internals.AnkoInternals
import kotlinx.android.synthetic.main.fxl_fragment_netspeed.*
import java.util.Date

class NetSpeedFragmentFXL : FXLBaseFragment() {
    /**
     * Handler() binds to the looper of the thread that creates the fragment; the delayed finish
     * task runs through it, and onDestroy clears it.
     */
    private val handler = Handler()

    override fun setLayoutResId(): Int {
        return R.layout.fxl_fragment_netspeed
    }

    /**
     * Restores the idle state: every number label is zeroed and the start view gets back the exact
     * text the click handler checks before it lets a new test begin. It runs from initView and
     * after each finished test.
     */
    fun reStart() {
        tv_wifi_name.text = AppConfig.getInstance().label
        tv_speed.text = "0"
        tv_down_speed.text = "0"
        tv_up_speed.text = "0"
        tv_nds.text = "0"
        tv_start.text = "开始测速"
    }

    /**
     * The click handler has already swapped tv_start to the busy text, so taps during a run do not
     * re-enter here.
     */
    private fun startSpeed() {
        tv_nds.animateNumber("10", "20")
        tv_nds.duration = 2000
        tv_up_speed.animateNumber("1.00", "20.00")
        tv_up_speed.duration = 2000
        tv_down_speed.animateNumber("1", "20")
        tv_down_speed.duration = 2000

        // The provider is scoped to this fragment, so each run while the fragment lives gets the
        // same SpeedViewModel instance.
        mSpeedViewModel = ViewModelProviders.of(this).get(SpeedViewModel::class.java)
        mSpeedViewModel!!.startTest()

        // A fresh SpeedInfo per run, so maxSpeed and the recorded values start from nothing.
        mSpeedInfo = SpeedInfo()
        // With this fragment as lifecycle owner, LiveData delivers updates only while the fragment
        // is at least started and drops the observer on destroy.
        mSpeedViewModel!!.speedData.observe(this, object : Observer<IntRange?> {
            override fun onChanged(intRange: IntRange?) {
                if (intRange != null) {
                    val num = (1 + Math.random() * (20)).toInt()
                    tv_down_speed.text = "" + num
                    val code = intRange.upper
                    val data = intRange.lower
                    when (code) {
                        5 -> {
                            // lower is handled as a byte count; fromBytes turns it into a sized
                            // value whose format2 text is shown on both labels.
                            val sizeEntry = SpeedFormatter.fromBytes(data.toLong())
                            tv_speed.text = SpeedFormatter.format2(sizeEntry.value)
                            tv_up_speed.text = SpeedFormatter.format2(sizeEntry.value)
                            // Running maximum example: with maxSpeed 300, an update of 500 raises
                            // it to 500, and a later 400 leaves it unchanged.
                            if (data > mSpeedInfo!!.maxSpeed) {
                                mSpeedInfo!!.maxSpeed = data
                            }
                            // The formatted text is parsed back with toFloat, so format2 must
                            // yield plain numeric text or this throws NumberFormatException.
                            AppConfig.getInstance().scale =
                                SpeedFormatter.format2(sizeEntry.value).toFloat()
                        }
                        6 -> {
                            // test finished: save the result and open the result page
                            mSpeedInfo!!.addSpeed(data)
                            // Clearing every pending task first means that if several finishing
                            // updates arrive within the 500 ms window, only the first task runs
                            // and only one history entry is saved.
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    handler.removeCallbacksAndMessages(null)
                                    ToastUtils.showLong("测速完成")
                                    var bean = NetSpeedBean()
                                    bean.wifiName = tv_wifi_name.text.toString()
                                    bean.downSpeed = tv_up_speed.text.toString()
                                    bean.upSpeed = tv_down_speed.text.toString()
                                    bean.nds = tv_nds.text.toString()
                                    bean.deviceName = DeviceUtils.getModel()
                                    bean.createTime =
                                        DateUtils.dateToStr(
                                            Date(),
                                            "yyyy-MM-dd HH:mm"
                                        )
                                    NetSpeedHistoryUtils.addNetSpeed(bean)

                                    // This must come after the labels have been copied into the
                                    // bean, because it zeroes them.
                                    reStart()
                                    // The bean travels under the key "netspeetbean"; the result
                                    // activity must read exactly that key.
                                    AnkoInternals.internalStartActivity(
                                        requireActivity(),
                                        NetSpeedFinishActivityFXL::class.java,
                                        arrayOf<Pair<String, Any?>>("netspeetbean" to bean)
                                    )
                                }
                            }, 500)
                        }
                        // Example: lower 35 shows "35" and stores 35, while lower 0 or below shows
                        // "0.00" and stores -1 as the marker for no value.
                        3 -> if (data > 0) {
                            tv_nds.text = "" + (data)
                            mSpeedInfo!!.setNds(data)
                        } else {
                            tv_nds.text = "0.00"
                            mSpeedInfo!!.setNds(-1)
                        }
                    }
                }
            }
        })
    }

    /**
     * These are only assigned in startSpeed, and the !! uses inside the observer rely on that
     * having run first.
     */
    var mSpeedViewModel: SpeedViewModel? = null
    var mSpeedInfo: SpeedInfo? = null

    override fun initData() {
    }


    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_main_top)

        iv_back.setOnClickListener {
            requireActivity().finish()
        }
        RxUtils.doubleClick(tv_start, object : RxUtils.OnEvent {
            override fun onEventClick() {

                if (!isInternetAvailable()) {
                    ToastUtils.showLong("当前无网络，请连接网络")
                    return
                }

                // The label doubles as the run state: only the idle text set by reStart starts a
                // test, so the busy text blocks further starts until the test finishes.
                if (tv_start.text == "开始测速") {
                    tv_start.text = "测速中..."
                    startSpeed()
                }
            }
        })
        RxUtils.doubleClick(iv_history, object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    NetSpeedHistoryActivityFXL::class.java,
                    arrayOf<Pair<String, Any?>>()
                )
            }
        })
        reStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This drops a pending finish task so it cannot touch views or start an activity after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null)
    }
}
