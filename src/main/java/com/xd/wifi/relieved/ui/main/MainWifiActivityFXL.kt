/*
 * A screen with no logic of its own: initView adds a new WifiFragmentFXL to main_body_frame, and
 * initData does nothing.
 */
package com.xd.wifi.relieved.ui.main

import android.os.Bundle

import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity

/**
 * Hosts WifiFragmentFXL in main_body_frame, as MainNetSpeedActivityFXL hosts NetSpeedFragmentFXL.
 */
class MainWifiActivityFXL : FXLBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_jz_main_fragement
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        supportFragmentManager.beginTransaction().add(R.id.main_body_frame, WifiFragmentFXL()).commit()
    }
}
