/*
 * Shows a two-button dialog: cancel only dismisses it, while delete calls the registered
 * OnDeleteClickListence, if one is set, and then dismisses. The listener is read at click time, so
 * setOnDeleteClickListence can be called any time before the tap.
 */
package com.xd.wifi.relieved.ui.chargeup.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.dialog.JZCommonDialog

class KLDeleteBillDialog : JZCommonDialog {


    val activity: Activity

    constructor(activity: Activity) : super(activity) {
        this.activity = activity
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no listener set, delete just closes the dialog, the same as cancel.
                if (listener != null) {
                    listener!!.delete()
                }
                dismiss()
            }
        })
    }


    override fun getContentViewId(): Int {
        return R.layout.layout_kl_dialog_delete_bill
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }


    /**
     * Nothing? can hold only null, so neither animation override can return a real animation.
     */
    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    interface OnDeleteClickListence {
        fun delete()
    }

    var listener: KLDeleteBillDialog.OnDeleteClickListence? = null

    fun setOnDeleteClickListence(onDeleteClickListence: KLDeleteBillDialog.OnDeleteClickListence) {
        this.listener = onDeleteClickListence
    }
}
