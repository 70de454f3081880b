/*
 * Sets up a base activity that applies the theme, layout, portrait orientation and status bar
 * before handing setup to subclasses. Each instance registers with YIActivityUtil on create and is
 * removed on destroy. One lazily created progress dialog is shared by the show and dismiss
 * helpers.
 */
package com.xd.wifi.relieved.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.talrevo.base.yuts.YIActivityUtil
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.ProgressJZDialogFragment

abstract class FXLBaseActivity :AppCompatActivity() {


    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies when the window is built.
        setTheme(R.style.Theme_Wifi)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            // Any exception from setting the orientation is swallowed so creation still continues.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        YIActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initActivity(savedInstanceState)
    }
    open fun initActivity(savedInstanceState: Bundle?) {
        // initView runs before initData, so views exist when data is loaded.
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        YIActivityUtil.getInstance().finishActivity(this);
    }

    open fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            init()
        }
    }
    private lateinit var progressJZDialogFragment: ProgressJZDialogFragment

    fun showProgressDialog(messageId: Int) {
        if (!::progressJZDialogFragment.isInitialized) {progressJZDialogFragment = ProgressJZDialogFragment.newInstance()
        }
        // The isAdded check stops a repeated call from showing the same fragment twice.
        if (!progressJZDialogFragment.isAdded) {
            progressJZDialogFragment.show(supportFragmentManager, messageId, false)
        }
    }

    fun dismissProgressDialog() {
        // Skips dismissing when the dialog was never created or is not visible.
        if (::progressJZDialogFragment.isInitialized && progressJZDialogFragment.isVisible) {
            progressJZDialogFragment.dismissAllowingStateLoss()
        }
    }
}
