/*
 * Two-step account cancellation confirm on the shared confirm layout. Both steps call the same
 * onClickAgree, so the caller decides what follows from the type it passed.
 */
package com.xd.wifi.relieved.dialog

import android.app.Activity
import com.xd.wifi.relieved.R

/**
 * Account cancellation confirmation: [type] 0 is the first question, 1 the final one.
 */
class DeleteDialogJZ(activity: Activity, private val type: Int) : JZCommonDialog(activity) {

    interface OnClickListen {
        fun onClickAgree()
    }

    private var listen: OnClickListen? = null

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun getContentViewId(): Int = R.layout.dialog_jz_common

    override fun init() {
        // Any type other than 0 shows the final question.
        if (type == 0) {
            bindConfirm("注销账户", "注销账户后，本机保存的数据与授权将被清除，是否继续？", "继续") { listen?.onClickAgree() }
        } else {
            bindConfirm("注销账户", "确认注销账户吗？注销后将无法恢复。", "确认注销") { listen?.onClickAgree() }
        }
    }
}
