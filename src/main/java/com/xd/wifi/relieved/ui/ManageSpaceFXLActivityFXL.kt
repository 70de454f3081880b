package com.xd.wifi.relieved.ui

import android.os.Bundle

import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity

/**
 * A screen that only sets a layout and adds no behaviour.
 */
class ManageSpaceFXLActivityFXL: FXLBaseActivity() {


    override fun setLayoutId(): Int = R.layout.activity_manage_space

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {

    }
}
