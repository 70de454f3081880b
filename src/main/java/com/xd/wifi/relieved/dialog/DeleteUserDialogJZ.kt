/*
 * Confirms revoking the privacy agreement on the shared confirm layout. Confirm closes the dialog,
 * then calls onClickSure() if a listener was set.
 */
package com.xd.wifi.relieved.dialog

import android.app.Activity
import com.xd.wifi.relieved.R

/**
 * Confirms revoking the privacy agreement.
 */
class DeleteUserDialogJZ(activity: Activity) : JZCommonDialog(activity) {

    interface OnClickListen {
        fun onClickSure()
    }

    private var listen: OnClickListen? = null

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun getContentViewId(): Int = R.layout.dialog_jz_common

    override fun init() {
        // Cancel only closes the dialog; nothing is called.
        bindConfirm("撤销协议", "撤销同意隐私政策与用户协议后，将无法继续使用本应用，是否撤销？", "撤销") { listen?.onClickSure() }
    }
}
