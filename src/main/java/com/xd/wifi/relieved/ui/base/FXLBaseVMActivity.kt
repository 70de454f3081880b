package com.xd.wifi.relieved.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

abstract class FXLBaseVMActivity<VM : ViewModel> : FXLBaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    /**
     * The view model is set and observed before initView and initData run.
     */
    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
