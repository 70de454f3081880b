/*
 * Application entry that sets up shared infrastructure in onCreate. It stores the application
 * context, initialises MMKV and, on Android 9+, gives WebView a per-process data directory suffix.
 * It then returns early in any process whose name differs from mainProcessName. Only in the main
 * process does it start Koin with viewModels, save the channel, initialise Umeng when the
 * agreement has been accepted, show a notification and register itself for activity callbacks, of
 * which only onActivityResumed does anything. MultiDex is installed in attachBaseContext, before
 * onCreate runs.
 */
package com.xd.wifi.relieved.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import app.agreement.AgreementStore
import class_.final_.abstract_.abstract_.viewmodel.viewModels
import com.talrevo.base.ybase.YBastApp
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.xd.wifi.relieved.ser.Notify
import com.xd.wifi.relieved.util.ChannelUtil
import com.xd.wifi.relieved.util.MmkvUtil
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates

class JZMyApplication: YBastApp(), Application.ActivityLifecycleCallbacks {
    /**
     * cmdline is NUL-padded, so trimming every char up to ' ' removes the padding. If the file is
     * empty, readLine returns null and the resulting exception is caught like any read failure, so
     * the method returns null.
     */
    private fun getProcessName(context: Context): String? {
        try {
            val file = File("/proc/self/cmdline")
            return BufferedReader(FileReader(file)).use { bufferedReader ->
                bufferedReader.readLine().trim { it <= ' ' }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        androidx.multidex.MultiDex.install(base)
    }

    /**
     * Processes with any other name, such as one with a ':' suffix, skip the main-process setup
     * below.
     */
    private val mainProcessName = "com.xd.wifi.relieved"


    companion object {
        /**
         * Delegates.notNull throws IllegalStateException if the context is read before onCreate
         * assigns it.
         */
        var CONTEXT: Context by Delegates.notNull()
        fun getContextLazy(): Context = CONTEXT
    }

    /**
     * 保存渠道信息
     */
    private fun saveChannel() {
        // Stored under the key "dst_chl". This relies on MMKV having been initialised earlier in
        // onCreate.
        val channel = ChannelUtil.getChannel(this)
        MmkvUtil.set("dst_chl", channel)

    }
    /**
     * 友盟的初始化
     */
    private fun initUmeng() {
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(this))

        UMConfigure.init(
            this,
            "YOUR_UMENG_APPKEY",
            ChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        // 选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        //支持在子进程中统计自定义事件
        UMConfigure.setProcessEvent(true)
    }


    override fun onCreate() {
        super.onCreate()

        // Assigned first so that everything later in startup can use getContextLazy.
        CONTEXT = applicationContext

        // Runs before the process check, so every process gets MMKV, not just the main one.
        MMKV.initialize(this)

        //处理9.0上多进程共用的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            // Android 9+ forbids processes from sharing a WebView data directory, so each
            // non-default process gets its own name as a suffix.
            if (packageName != processName) {
                //判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        val currentProcessName = getProcessName(this)
        // Everything below runs once, and only in the main process.
        if (!TextUtils.equals(mainProcessName, currentProcessName)) {
            return
        }

        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@JZMyApplication)
            modules(viewModels)
        }

        saveChannel()

        //隐私协议授权同意了，进行友盟的初始化
        if (AgreementStore.isAgreed()) {
            initUmeng()
        }
        Notify.showNotification(this)
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    /**
     * Logs the class name of each resumed activity under the tag "NameAAA".
     */
    override fun onActivityResumed(activity: Activity) {
        Log.d("NameAAA", activity::class.java.name)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
