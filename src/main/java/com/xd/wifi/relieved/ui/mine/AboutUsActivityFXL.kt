/*
 * Shows an about screen with a fixed title and the app's version name; the back icon closes it.
 */
package com.xd.wifi.relieved.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.AppUtils
import com.xd.wifi.relieved.util.StatusBarUtil

class AboutUsActivityFXL : FXLBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initData() {
        // Status bar padding and dark mode are set in initData here, while the back button is
        // wired in initView.
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // For example, a version name of 1.2.0 is shown as "V1.2.0".
        findViewById<TextView>(R.id.tv_version).text = "V${AppUtils.getAppVersionName()}"
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
           finish()
        }
    }
}
