/*
 * Storage-permission hint with one button. It reuses the confirm layout and hides cancel, and
 * confirm only closes because no onSure is passed.
 */
package com.xd.wifi.relieved.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.xd.wifi.relieved.R

/**
 * Tells the user the storage permission is needed.
 */
class PermissionHintDialogJZ(activity: Activity) : JZCommonDialog(activity) {

    override fun getContentViewId(): Int = R.layout.dialog_jz_common

    override fun init() {
        bindConfirm("权限提示", "设置壁纸需要存储权限，请在系统设置中允许本应用读取存储后重试。", "我知道了")
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
    }
}
