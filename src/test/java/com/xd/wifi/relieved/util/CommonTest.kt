/*
 * Checks shared helpers directly against the application context, with no screen flow: the
 * notification posted at startup, the agreement flag stored through SPUtils, version comparison in
 * AppSizeUtils.isUpdata, the one-second tap filter of RxUtils.doubleClick, the error wrapping done
 * by safeApiCall, and how GradientColorSeekBar maps progress to a colour.
 */
package com.xd.wifi.relieved.util

import android.animation.ArgbEvaluator
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import app.agreement.AgreementStore
import com.xd.wifi.relieved.AppTest
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.bean.base.ResultData
import com.xd.wifi.relieved.ser.Notify
import com.xd.wifi.relieved.ui.MainActivityFXL
import com.xd.wifi.relieved.view.GradientColorSeekBar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.io.IOException
import java.time.Duration

class CommonTest : AppTest() {

    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun startUpPostsTheNotificationThatOpensTheMainScreen() {
        // Nothing in this test posts the notification, so it must already exist once the
        // application is set up.
        assertTrue(NotificationsUtils.checkNotificationsChannelEnabled(app, "Notifa"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(Notify.NOTIFICATION_ID)
        assertEquals("Notifa", notification.channelId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivityFXL::class.java.name, tap.component!!.className)
    }

    @Test
    fun agreementIsKeptUntilRevoked() {
        // The flag starts false, and only this test's own calls change it.
        assertFalse(AgreementStore.isAgreed())
        AgreementStore.setAgreed(true)
        assertTrue(AgreementStore.isAgreed())
        // The flag is stored under the key agreement_status in the app_config preferences.
        assertTrue(SPUtils.getInstance("app_config").getBoolean("agreement_status", false))
        AgreementStore.setAgreed(false)
        assertFalse(AgreementStore.isAgreed())
    }

    @Test
    fun updateOnlyWhenTheRemoteVersionIsNewer() {
        // The first argument is the local version and the second the remote one. Parts are
        // compared as numbers, so 1.9.9 to 1.10.0 is an update (9 < 10). A version with more parts
        // counts as newer (1.0 to 1.0.1), while a shorter remote version such as 2 never is.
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
        // ShadowSystemClock moves the clock the filter reads. The tap at 500 ms is ignored, while
        // the tap at 1000 ms counts even though it comes only 500 ms after the ignored one, so the
        // window runs from the last accepted tap.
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
        // A thrown exception comes back as ResultData.Error holding that same exception, and a
        // returned result passes through unchanged.
        assertEquals(ResultData.Error(failure), safeApiCall<String> { throw failure })
        assertEquals(ResultData.Success("ok"), safeApiCall { ResultData.Success("ok") })
    }

    @Test
    fun gradientBarTakesItsThumbSizeAndPicksColoursBeforeAndAfterADraw() {
        val bar = GradientColorSeekBar(app, Robolectric.buildAttributeSet().addAttribute(R.attr.thumbSize, "30px").build())
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST))
        // The thumbSize attribute of 30px sets the measured height, which stays under the AT_MOST
        // limit of 100.
        assertEquals(30, bar.measuredHeight)
        bar.colorArray = intArrayOf(Color.RED, Color.BLUE, Color.GREEN)
        bar.setProgress(0.25f)
        // With three colours there are two segments; progress 0.25 lies halfway through the first
        // one (0.25 / 0.5 = 0.5), which gives the midpoint between red and blue.
        assertEquals(ArgbEvaluator().evaluate(0.5f, Color.RED, Color.BLUE), bar.getSelectColor())

        bar.layout(0, 0, 300, 30)
        bar.draw(Canvas(Bitmap.createBitmap(300, 30, Bitmap.Config.ARGB_8888)))
        bar.colorArray = intArrayOf(Color.RED, Color.BLUE)
        bar.setProgress(0.75f)
        // After a layout and a draw, two colours form a single segment, so progress 0.75 maps
        // directly to fraction 0.75 between red and blue.
        assertEquals(ArgbEvaluator().evaluate(0.75f, Color.RED, Color.BLUE), bar.getSelectColor())
    }
}
