/*
 * Shows a finished speed test result. initView pads the top bar for the status bar and sets light
 * status-bar icons via ImmersionBar. It then reads a NetSpeedBean from the "netspeetbean" intent
 * extra and copies its strings into the views. The back image simply finishes the screen.
 */
package com.xd.wifi.relieved.ui.netspeed

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar

import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.StatusBarUtil
import com.xd.wifi.relieved.view.NumberAnimTextView

import java.io.Serializable

class NetSpeedFinishActivityFXL : FXLBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_netspeed_finish_fxl
    }

    private fun showResult(serializableExtra: Serializable?) {
        // With no extra, the views keep their layout defaults.
        serializableExtra ?: return
        // The cast throws ClassCastException if the extra is some other Serializable type.
        serializableExtra as NetSpeedBean
        findViewById<TextView>(R.id.tv_wifi_name).text = serializableExtra.wifiName
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = serializableExtra.upSpeed
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = serializableExtra.downSpeed
        findViewById<NumberAnimTextView>(R.id.tv_nds).text = serializableExtra.nds
        findViewById<TextView>(R.id.tv_create_time).text = serializableExtra.createTime
        findViewById<TextView>(R.id.tv_device_model).text = serializableExtra.deviceName
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_main_top))
        ImmersionBar.with( this )
                .statusBarDarkFont(false)
                .init()
        // getSerializableExtra returns null when the key is absent, which showResult handles.
        showResult(intent.getSerializableExtra("netspeetbean"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
