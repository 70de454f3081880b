/*
 * Confirms deleting one saved WiFi password. The network name is put into the message, and confirm
 * closes the dialog before calling sure().
 */
package com.xd.wifi.relieved.dialog

import android.app.Activity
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
        // The lambda reads listener at tap time, so a listener set after show still gets the
        // click.
        bindConfirm("删除密码", "确定删除“$name”的密码记录吗？", "删除") { listener?.sure() }
    }
}
