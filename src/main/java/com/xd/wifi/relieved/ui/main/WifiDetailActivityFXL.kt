/*
 * Detail screen fed through companion fields. actionStart stores the network and the listener,
 * then starts the activity, and initView reads them back, so actionStart must run first. The
 * controls shown depend on whether the network is saved, secured or connected. Connect and forget
 * hand the work to WifiConfigManager, report the SSID to the listener and close the screen.
 */
package com.xd.wifi.relieved.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import class_.final_.abstract_.wifi.ConnectChangeListener
import class_.final_.abstract_.wifi.WifiConfigManager
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.ToastUtils
import com.xd.wifi.relieved.wificore.WifiInfo

/**
 * One network: name, signal, security and state; connects (asking for the password of a secured
 * network that is not saved) or forgets it, then tells the listener.
 */
class WifiDetailActivityFXL : FXLBaseActivity() {

    companion object {
        // The listener cannot travel in an Intent, so the network and listener wait here.
        private var wifiInfo: WifiInfo? = null
        private var listener: ConnectChangeListener? = null

        fun actionStart(activity: Activity, wifiInfo: WifiInfo, listener: ConnectChangeListener) {
            this.wifiInfo = wifiInfo
            this.listener = listener
            activity.startActivity(Intent(activity, WifiDetailActivityFXL::class.java))
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_wifi_detail
    }

    override fun initData() {
    }

    @SuppressLint("MissingPermission")
    override fun initView(savedInstanceState: Bundle?) {
        // Requires actionStart to have set wifiInfo before this activity starts.
        val info = wifiInfo!!
        val ssid = info.ssid
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_wifi_name).text = ssid
        findViewById<TextView>(R.id.tv_wifi_signal).text =
            if (info.level >= 3) "强" else if (info.level == 2) "中" else "弱"
        findViewById<TextView>(R.id.tv_wifi_security).text = info.security
        findViewById<TextView>(R.id.tv_wifi_state).text = if (info.isConnected) "已连接" else "未连接"
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Saved means a configured network whose SSID, with its quotes removed, equals this one.
        val saved = wifiManager.configuredNetworks.any { it.SSID.replace("\"", "") == ssid }
        val capabilities = info.capabilities ?: ""
        // Only WEP or PSK in the capabilities counts as secured; for example, [WPA2-PSK-CCMP] is
        // secured and [ESS] is open.
        val secured = capabilities.contains("WEP") || capabilities.contains("PSK")
        val etPassword = findViewById<EditText>(R.id.et_wifi_password)
        val askPassword = secured && !saved && !info.isConnected
        etPassword.visibility = if (askPassword) View.VISIBLE else View.GONE
        // Connect is hidden when already connected; forget shows for a saved or connected network.
        findViewById<TextView>(R.id.tv_wifi_connect).visibility = if (info.isConnected) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_wifi_forget).visibility =
            if (saved || info.isConnected) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_wifi_connect).setOnClickListener {
            val password = etPassword.text.toString()
            // Open or saved networks connect with whatever was typed, which may be an empty
            // string.
            if (askPassword && password.isEmpty()) {
                ToastUtils.showShort("请输入密码")
                return@setOnClickListener
            }
            WifiConfigManager.instance.connect(ssid, info.capabilities, password)
            // The listener is told as soon as connect returns, and the screen then closes.
            changed(ssid)
        }
        findViewById<TextView>(R.id.tv_wifi_forget).setOnClickListener {
            WifiConfigManager.instance.forget(ssid, null, true)
            changed(ssid)
        }
    }

    private fun changed(ssid: String?) {
        // A null SSID is reported as an empty string.
        listener?.connectChange(ssid ?: "")
        finish()
    }
}
