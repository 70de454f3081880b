/*
 * Runs a timed "speed up" screen that plays a 0-to-100% number animation while a four-tick RxJava
 * countdown runs, and then opens the finish screen. When the countdown completes, it subtracts a
 * random amount from the shared limit in `AppConfig` and stores the time under "speed_time".
 * Pressing back or any pause of the activity disposes the countdown first, so those updates happen
 * only if the full run completes.
 */
package com.xd.wifi.relieved.ui.home

import android.os.Bundle
import android.view.View
import app.agreement.AppConfig
import com.talrevo.base.YSky
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.MmkvUtil
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fxl_activity_share.*
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class PhoneSpeedActivityFF: FXLBaseActivity() {

    /**
     * Kept so that `onBackPressed` and `onPause` can cancel the countdown before its completion
     * block changes `limit`.
     */
    private var mdDisposable: Disposable? = null
    private var speedup = 0

    override fun setLayoutId() = R.layout.fxl_activity_share

    override fun initData() {

    }

    private fun startTest(){
        // `intervalRange(0,4,1,1,SECONDS)` emits 0 to 3, the first after one second and then one
        // each second, so it completes about four seconds after subscribing, the same length as
        // the 4000 ms animation. `observeOn` runs the completion block on the main thread, where
        // the views are changed.
        mdDisposable = Observable.intervalRange(0,4,1,1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {

            }
            .doOnComplete {
                tv_stop.visibility = View.GONE
                AppConfig.getInstance().limit = AppConfig.getInstance().limit - speedup
                MmkvUtil.set("speed_time", System.currentTimeMillis())
                // Both branches end in `toFinish`. The first branch sets the flag so that back
                // presses are ignored until `toFinish` clears it.
                if (YSky.getYIsShow() && YSky.isYTagApp()) {
                    isStartLoadGG = true
                    toFinish()
                } else {
                    toFinish()
                }
            }.subscribe()
    }

    private var isStartLoadGG = false
    private fun toFinish(){
        startActivity<FinishActivityFF>("from_statu" to 3)
        isStartLoadGG = false
        finish()
    }

    override fun initView(savedInstanceState: Bundle?){
        MmkvUtil.set("isFirst",true)
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this,false)
        RxUtils.doubleClick(rl_waste,object : RxUtils.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(tv_stop,object : RxUtils.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }
        })

        // `nextInt(9)` gives 0 to 8, so `speedup` falls between 3 and 11. This is the amount taken
        // off `limit` when the run completes.
        speedup = Random.nextInt(9)+3

        tv_speedup.setDuration(4000)
        tv_speedup.animateNumber("0","100")
        tv_speedup.setPostfixString("%")

        startTest()
    }

    override fun onBackPressed() {
        // While `isStartLoadGG` is true, a back press does nothing. Otherwise the countdown is
        // disposed first, so its completion never runs.
        if(!isStartLoadGG) {
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    /**
     * Any pause cancels the run and closes the screen. If the user leaves before the fourth tick,
     * neither `limit` nor "speed_time" is changed.
     */
    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }
}
