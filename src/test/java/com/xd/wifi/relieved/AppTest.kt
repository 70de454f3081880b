package com.xd.wifi.relieved

import app.agreement.AppConfig
import class_.final_.abstract_.wifi.WifiConfigManager
import class_.final_.abstract_.wifi.WifiScanner
import localserver.LocalServer
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Runs a test as Android runs the app: main process named after the package, local server up. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        init {
            HostProcess.nameAfterPackage()
        }
    }
}

@RunWith(AppTestRunner::class)
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }
    }

    /** A new app process would have no Koin context and none of the app's singletons yet. */
    @After
    fun stopApp() {
        stopKoin()
        AppConfig.instance = null
        WifiScanner::class.java.getDeclaredField("wifiManager").apply { isAccessible = true }.set(WifiScanner, null)
        WifiScanner.wifiInfoList.clear()
    }

    /** Its WifiManager comes from the application of the process, made anew for each test. */
    @Before
    fun newWifiConfigManager() {
        val lazy = WifiConfigManager::class.java.getDeclaredField("instance\$delegate").apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, WifiConfigManager())
    }
}
