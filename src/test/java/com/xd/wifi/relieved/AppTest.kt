package com.xd.wifi.relieved

import localserver.LocalServer
import org.junit.After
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

    /** A new app process would have no Koin context yet. */
    @After
    fun stopApp() {
        stopKoin()
    }
}
