package com.xd.wifi.relieved.dialog

import android.app.Activity
import android.widget.TextView
import com.xd.wifi.relieved.R

/**
 * Account cancellation confirmation: [type] 0 is the first question, 1 the final one.
 */
class DeleteDialogJZ(activity: Activity, private val type: Int) : JZCommonDialog(activity) {

    interface OnClickListen {
        fun onClickAgree()
    }

    private var listen: OnClickListen? = null

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun getContentViewId(): Int = R.layout.dialog_jz_common

    override fun init() {
        findViewById<TextView>(R.id.tv_title).text = "注销账户"
        if (type == 0) {
            findViewById<TextView>(R.id.tv_content).text = "注销账户后，本机保存的数据与授权将被清除，是否继续？"
            findViewById<TextView>(R.id.tv_sure).text = "继续"
        } else {
            findViewById<TextView>(R.id.tv_content).text = "确认注销账户吗？注销后将无法恢复。"
            findViewById<TextView>(R.id.tv_sure).text = "确认注销"
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listen?.onClickAgree()
        }
    }
}
