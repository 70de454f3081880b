package com.xd.wifi.relieved.dialog

import android.app.Activity
import android.widget.TextView
import com.xd.wifi.relieved.R

/**
 * Confirms deleting the saved password of WiFi [name].
 */
class DeletePasswordDialogJZ(activity: Activity, private val name: String) : JZCommonDialog(activity) {

    interface OnSelectButtonListener {
        fun sure()
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_jz_common

    override fun init() {
        findViewById<TextView>(R.id.tv_title).text = "删除密码"
        findViewById<TextView>(R.id.tv_content).text = "确定删除“$name”的密码记录吗？"
        findViewById<TextView>(R.id.tv_sure).text = "删除"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
    }
}
