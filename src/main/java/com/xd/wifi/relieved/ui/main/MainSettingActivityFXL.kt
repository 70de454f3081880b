/*
 * Hosts MineFragmentFXL inside main_body_frame of the shared activity_jz_main_fragement layout.
 * initData does nothing, so ImmersionBar setup and the fragment transaction in initView are the
 * only work done on start.
 */
package com.xd.wifi.relieved.ui.main

import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar

import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.ui.mine.MineFragmentFXL

class MainSettingActivityFXL  : FXLBaseActivity() {

    /**
     * Reused by the null check in initView, so calling initView again adds the same instance
     * rather than a new fragment.
     */
    private var mineFragment: MineFragmentFXL? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_jz_main_fragement
    }

    override fun initData() {
    }


    /**
     * Same setup as MainNetSpeedActivityFXL, except that statusBarDarkFont gets true and
     * MineFragmentFXL goes into main_body_frame.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()

        if (mineFragment == null) {
            mineFragment = MineFragmentFXL()
        }
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.main_body_frame, mineFragment!!)
        transaction.commit()


    }


}
