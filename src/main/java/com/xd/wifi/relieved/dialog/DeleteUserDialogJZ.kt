package com.xd.wifi.relieved.dialog

import android.app.Activity
import android.widget.TextView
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
        findViewById<TextView>(R.id.tv_title).text = "撤销协议"
        findViewById<TextView>(R.id.tv_content).text = "撤销同意隐私政策与用户协议后，将无法继续使用本应用，是否撤销？"
        findViewById<TextView>(R.id.tv_sure).text = "撤销"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listen?.onClickSure()
        }
    }
}
