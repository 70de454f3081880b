package com.xd.wifi.relieved.util

import android.app.NotificationManager
import android.content.Context
import android.view.View
import app.agreement.AgreementStore
import com.xd.wifi.relieved.AppTest
import com.xd.wifi.relieved.bean.base.ResultData
import com.xd.wifi.relieved.ser.Notify
import com.xd.wifi.relieved.ui.MainActivityFXL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.io.IOException
import java.time.Duration

class CommonTest : AppTest() {

    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun startUpPostsTheNotificationThatOpensTheMainScreen() {
        assertTrue(NotificationsUtils.checkNotificationsChannelEnabled(app, "Notifa"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(Notify.NOTIFICATION_ID)
        assertEquals("Notifa", notification.channelId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivityFXL::class.java.name, tap.component!!.className)
    }

    @Test
    fun agreementIsKeptUntilRevoked() {
        assertFalse(AgreementStore.isAgreed())
        AgreementStore.setAgreed(true)
        assertTrue(AgreementStore.isAgreed())
        assertTrue(SPUtils.getInstance("app_config").getBoolean("agreement_status", false))
        AgreementStore.setAgreed(false)
        assertFalse(AgreementStore.isAgreed())
    }

    @Test
    fun updateOnlyWhenTheRemoteVersionIsNewer() {
        assertTrue(AppSizeUtils.isUpdata("1.0.0", "1.0.1"))
        assertTrue(AppSizeUtils.isUpdata("1.9.9", "1.10.0"))
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1.0.0"))
        assertFalse(AppSizeUtils.isUpdata("1.2.0", "1.1.9"))
        assertTrue(AppSizeUtils.isUpdata("1.0", "1.0.1"))
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1.0"))
        assertFalse(AppSizeUtils.isUpdata("2.0.1", "2"))
    }

    @Test
    fun aSecondTapWithinASecondIsIgnored() {
        var clicks = 0
        val view = View(app)
        RxUtils.doubleClick(view, object : RxUtils.OnEvent {
            override fun onEventClick() {
                clicks++
            }
        })
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        view.performClick()
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun aFailedCallBecomesAnError() = runBlocking {
        val failure = IOException("down")
        assertEquals(ResultData.Error(failure), safeApiCall<String> { throw failure })
        assertEquals(ResultData.Success("ok"), safeApiCall { ResultData.Success("ok") })
    }
}
