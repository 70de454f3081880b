/*
 * Shows a completion screen whose title is picked from the int extra "from_statu": each value from
 * 1 to 5 selects a title, and ClearRubbishActivityFF sends 2 for the rubbish-cleaned one. The back
 * icon just finishes the screen.
 */
package com.xd.wifi.relieved.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.StatusBarUtil

class FinishActivityFF : FXLBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_finish
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        StatusBarUtil.darkMode(this, false)


        // A missing extra reads as 1, the phone-optimization title; any value outside 1 to 5, such
        // as 0 or 6, falls to else and shows the same battery-repair text as 4.
        when (intent.getIntExtra("from_statu", 1)) {
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("手机优化完成")
            }
            2 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("清理垃圾完成")
            }
            3 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("手机加速完成")
            }
            4 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("电池修复完成")
            }
            5 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("微信专清完成")
            }
            else -> {
                findViewById<TextView>(R.id.tv_common_title).setText("电池修复完成")
            }
        }

        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
