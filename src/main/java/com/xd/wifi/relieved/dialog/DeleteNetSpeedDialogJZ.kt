package com.xd.wifi.relieved.dialog

import android.app.Activity
import android.widget.TextView
import com.xd.wifi.relieved.R

/**
 * Confirms clearing the whole speed-test history.
 */
class DeleteNetSpeedDialogJZ(activity: Activity) : JZCommonDialog(activity) {

    interface OnSelectButtonListener {
        fun sure()
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_jz_common

    override fun init() {
        findViewById<TextView>(R.id.tv_title).text = "清空记录"
        findViewById<TextView>(R.id.tv_content).text = "确定清空全部测速记录吗？"
        findViewById<TextView>(R.id.tv_sure).text = "清空"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
    }
}
