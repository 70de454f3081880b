/*
 * Update prompt on the confirm layout. Any mustUpdate other than "1", null included, leaves the
 * update optional.
 */
package com.xd.wifi.relieved.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.xd.wifi.relieved.R

/**
 * New-version dialog: shows the version and its notes; "立即更新" opens [downloadUrl].
 * When [mustUpdate] is "1" it cannot be closed without updating.
 */
class UpdateDialogJZ(
    private val activity: Activity,
    private val versionId: String?,
    private val versionBody: String?,
    private val downloadUrl: String?,
    private val mustUpdate: String?
) : JZCommonDialog(activity) {

    override fun getContentViewId(): Int = R.layout.dialog_jz_common

    override fun init() {
        val force = mustUpdate == "1"
        // When forced, back and outside taps cannot close it, and cancel is hidden.
        setCancelable(!force)
        // A null versionId shows as "null" in the title.
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        cancel.text = "以后再说"
        cancel.visibility = if (force) View.GONE else View.VISIBLE
        cancel.setOnClickListener { dismiss() }
        val sure = findViewById<TextView>(R.id.tv_sure)
        sure.text = "立即更新"
        sure.setOnClickListener {
            // A forced update keeps the dialog open after the view intent, so it is still there
            // when the user returns.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!force) dismiss()
        }
    }
}
