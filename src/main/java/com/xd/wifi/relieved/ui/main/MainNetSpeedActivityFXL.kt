/*
 * Hosts NetSpeedFragmentFXL inside main_body_frame of the shared activity_jz_main_fragement
 * layout, after setting the status bar to light font through ImmersionBar. It loads no data, so
 * all of its setup happens in initView.
 */
package com.xd.wifi.relieved.ui.main

import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar

import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.ui.netspeed.NetSpeedFragmentFXL

class MainNetSpeedActivityFXL  : FXLBaseActivity() {

    private var netSpeedFragment: NetSpeedFragmentFXL? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_jz_main_fragement
    }

    override fun initData() {
    }


    override fun initView(savedInstanceState: Bundle?) {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(false)
        mImmersionBar.init()

        // The field keeps one fragment instance, but the add transaction below runs on every
        // initView call, not only when the fragment is new.
        if (netSpeedFragment == null) {
            netSpeedFragment = NetSpeedFragmentFXL()
        }
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.main_body_frame, netSpeedFragment!!)
        transaction.commit()


    }


}
