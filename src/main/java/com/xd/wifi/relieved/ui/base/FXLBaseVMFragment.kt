package com.xd.wifi.relieved.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

abstract class FXLBaseVMFragment<VM : ViewModel?> : FXLBaseFragment() {

    var mViewModel: VM? = null

    abstract fun initVM(): VM

    abstract fun startObserve()

    /**
     * The view model is set and observed before initView and initData run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }
}
