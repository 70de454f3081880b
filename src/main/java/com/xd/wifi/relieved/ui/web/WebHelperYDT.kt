package com.xd.wifi.relieved.ui.web

import android.app.Activity
import android.content.Intent

/**
 * Opens the agreement page named by key (privacy_agreement, user_agreement, sdk_list_agreement,
 * detailed_list_agreement) in WebActivityYDT under the given title.
 */
object WebHelperYDT {
    fun showWeb(activity: Activity, key: String, title: String) {
        val intent = Intent(activity, WebActivityYDT::class.java)
        intent.putExtra(WebActivityYDT.KEY, key)
        intent.putExtra(WebActivityYDT.TITLE, title)
        activity.startActivity(intent)
    }
}
