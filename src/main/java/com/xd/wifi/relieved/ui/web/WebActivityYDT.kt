/*
 * Shows one agreement page in a WebView. initView fills the title from the TITLE extra and makes
 * the back arrow finish the activity. initData then fetches the agreement config and loads
 * protocolUrl followed by the KEY extra. A code other than 200, an empty list or a thrown request
 * shows a failure toast instead.
 */
package com.xd.wifi.relieved.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.net.NEW_URL
import com.xd.wifi.relieved.net.RetrofitClientJZ
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.ToastUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Agreement page: the server's agreement config (getAgreementConfig) gives the protocolUrl under
 * which each agreement key is a page.
 */
class WebActivityYDT : FXLBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(TITLE)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val key = intent.getStringExtra(KEY)
        // lifecycleScope cancels the request when the activity is destroyed.
        lifecycleScope.launch {
            try {
                val result = RetrofitClientJZ(NEW_URL).service.getAgreementConfig()
                // Only the first config entry is read; a null or empty data list gives null here.
                val protocolUrl = result.data?.firstOrNull()?.protocolUrl
                if (result.code == 200 && protocolUrl != null) {
                    findViewById<WebView>(R.id.web_view).loadUrl(protocolUrl + key)
                } else {
                    ToastUtils.showShort("加载失败")
                }
            } catch (e: Exception) {
                ToastUtils.showShort("加载失败")
            }
        }
    }

    companion object {
        const val KEY = "key"
        const val TITLE = "title"
    }
}
