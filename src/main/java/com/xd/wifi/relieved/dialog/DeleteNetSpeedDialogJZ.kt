/*
 * Confirms clearing the speed-test history on the shared confirm layout. Confirm dismisses the
 * dialog and then calls sure(); cancel only dismisses.
 */
package com.xd.wifi.relieved.dialog

import android.app.Activity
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
        // With no listener set, confirm just closes the dialog.
        bindConfirm("清空记录", "确定清空全部测速记录吗？", "清空") { listener?.sure() }
    }
}
