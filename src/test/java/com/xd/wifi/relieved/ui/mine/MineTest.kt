/*
 * Exercises the launcher's mine tab under Robolectric: each test builds the main activity,
 * switches to the tab, taps a row and then checks the dialog, toast, started activity or stored
 * flag that follows. Every tap goes through click, which drains the paused main looper so posted
 * work has run before the next assertion. Launched screens are taken from the shadow's record of
 * started intents and built with that same intent. Results that come back from LocalServer on
 * other threads are polled with await. Delayed effects, such as the exit after revoking, are
 * stepped through with idleFor.
 */
package com.xd.wifi.relieved.ui.mine

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.agreement.AgreementStore
import app.agreement.AppConfig
import com.xd.wifi.relieved.AppTest
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.dialog.DeleteDialogJZ
import com.xd.wifi.relieved.dialog.DeleteUserDialogJZ
import com.xd.wifi.relieved.dialog.UpdateDialogJZ
import com.xd.wifi.relieved.ui.MainActivityFXL
import com.xd.wifi.relieved.ui.web.WebActivityYDT
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class MineTest : AppTest() {

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due, so
     * multi-second delays pass without real waiting.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until [get] gives a value (server calls answer on other threads). */
    private fun <T> await(get: () -> T?): T {
        // The ten-second limit is in real time, because the awaited work runs on real threads
        // rather than on the looper clock.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling first delivers anything the background work has posted back to the main
            // thread before get() looks for it.
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            // The deadline is checked after get(), so a value that arrives on the last pass still
            // counts.
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            Thread.sleep(10)
        }
    }

    /** The launcher with the mine tab shown. */
    private fun mineTab(): MainActivityFXL {
        val main = Robolectric.buildActivity(MainActivityFXL::class.java).setup().get()
        // Idling after the tab click lets the fragment switch finish, so callers can find the
        // tab's rows with findViewById.
        main.findViewById<LinearLayout>(R.id.ll_four).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Builds the activity that [from] started last, checking its class. */
    private fun <A : Activity> started(from: Activity, cls: Class<A>): A {
        // nextStartedActivity takes the oldest recorded launch off the shadow's queue, so
        // successive calls return successive launches; if nothing was started, reading the
        // component fails.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // The screen is built from the captured intent so that its extras reach onCreate.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun updateCheckShowsTheDialogWhenNewerElseSaysLatest() {
        val main = mineTab()
        click(main, R.id.rl_update)
        // Waits until the newest dialog is a showing UpdateDialogJZ; the title must name 1.0.1 as
        // the version found.
        val dialog = await { (ShadowDialog.getLatestDialog() as? UpdateDialogJZ)?.takeIf { it.isShowing } }
        assertEquals("发现新版本 V1.0.1", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.dismiss()

        // Making the installed versionName 1.0.1 as well means the next check finds nothing newer,
        // so a toast is expected instead of a dialog.
        shadowOf(main.packageManager).getInternalMutablePackageInfo(main.packageName).versionName = "1.0.1"
        // Moves the clock one second past the first tap, so a one-second repeat-tap filter like
        // the RxUtils.doubleClick one checked in CommonTest cannot swallow the next click.
        idleFor(1000)
        click(main, R.id.rl_update)
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "您已是最新版本" } }
        // The same dismissed dialog is still the latest one, which proves the second check opened
        // no dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun feedbackIsSentWithTheAppDetailsAndEmptyContentIsRefused() {
        val main = mineTab()
        click(main, R.id.rl_fb)
        val feedback = started(main, FeedbackActivityFXL::class.java)
        // The count is read before the empty submit, so the test can show that the refused submit
        // sent nothing.
        val sentBefore = LocalServer.FEEDBACK.size
        click(feedback, R.id.tv_submit)
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertEquals(sentBefore, LocalServer.FEEDBACK.size)

        // The content is padded with spaces, and the sent value is expected trimmed to the bare
        // text.
        feedback.findViewById<EditText>(R.id.et_content).setText(" 测速结果偏低 ")
        feedback.findViewById<EditText>(R.id.et_contact).setText("13800000000")
        idleFor(1000)
        click(feedback, R.id.tv_submit)
        // The feedback screen finishes only after the send completes; takeIf turns false into null
        // so that await keeps polling.
        await { feedback.isFinishing.takeIf { it } }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        val sent = LocalServer.FEEDBACK.last()
        assertEquals("测速结果偏低", sent.get("content").asString)
        assertEquals("13800000000", sent.get("contactInformation").asString)
        // appSource and appVersion are filled in by the app, not typed by the user.
        assertEquals("wffxl", sent.get("appSource").asString)
        assertEquals("1.0.0", sent.get("appVersion").asString)
    }

    @Test
    fun agreementRowOpensItsPageFromTheAgreementConfig() {
        val main = mineTab()
        click(main, R.id.rl_ys)
        val web = started(main, WebActivityYDT::class.java)
        assertEquals("隐私政策", web.findViewById<TextView>(R.id.tv_title).text.toString())
        // lastLoadedUrl stays null until the web view loads, so await keeps polling until a URL is
        // there.
        val url = await { shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl }
        // The expected address is the local server's base address followed by the privacy
        // agreement path.
        assertEquals(LocalServer.start() + "/agreement/privacy_agreement", url)
    }

    @Test
    fun revokingTheAgreementClearsItAndClosesEveryActivity() {
        // The agreement is set first so that revoking it has a stored value to clear.
        AgreementStore.setAgreed(true)
        val main = mineTab()
        click(main, R.id.rl_about)
        val about = started(main, AboutUsActivityFXL::class.java)
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())

        // The revoke row is tapped while the about screen is still alive, so the test can show
        // that both screens are finished.
        click(main, R.id.rl_delete_user)
        (ShadowDialog.getLatestDialog() as DeleteUserDialogJZ).findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The two steps bracket the delay: at 2900 ms the agreement is still stored, and at 3000
        // ms it is cleared and both activities are finishing.
        idleFor(2900)
        assertTrue(AgreementStore.isAgreed())
        idleFor(100)
        assertFalse(AgreementStore.isAgreed())
        assertTrue(main.isFinishing)
        assertTrue(about.isFinishing)
    }

    @Test
    fun cancellingTheAccountTakesBothConfirmations() {
        AgreementStore.setAgreed(true)
        val main = mineTab()
        click(main, R.id.rl_delete)
        val first = ShadowDialog.getLatestDialog() as DeleteDialogJZ
        first.findViewById<View>(R.id.tv_sure).performClick()
        // The first dialog's confirm opens a second, distinct DeleteDialogJZ instead of acting at
        // once.
        val second = ShadowDialog.getLatestDialog() as DeleteDialogJZ
        assertNotSame(first, second)
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_sure).text.toString())
        // Waiting three seconds after only the first confirmation leaves the agreement in place,
        // so that confirmation alone starts no exit.
        idleFor(3000)
        assertTrue(AgreementStore.isAgreed())

        second.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        idleFor(3000)
        assertFalse(AgreementStore.isAgreed())
        assertTrue(main.isFinishing)
    }

    @Test
    fun pushSwitchIsStored() {
        val main = mineTab()
        val push = main.findViewById<CheckBox>(R.id.cb_switch)
        // The switch starts unchecked, and a single tap turns on AppConfig's personal push flag.
        assertFalse(push.isChecked)
        push.performClick()
        assertTrue(AppConfig.getInstance().isPersonPushEnabled)
    }

    @Test
    fun notificationRowTurnsFixedOnceNotificationsAreOn() {
        val main = mineTab()
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        // Notifications are switched off before the protect screen opens, so its notification item
        // starts in the unfixed state with a count of 4.
        notifications.setNotificationsEnabled(false)
        click(main, R.id.rl_protect)
        val protect = started(main, ProtectActivityFXL::class.java)
        assertEquals("4", protect.findViewById<TextView>(R.id.tv_num).text.toString())
        assertEquals("去修复", protect.findViewById<TextView>(R.id.tv_safe_nit).text.toString())

        click(protect, R.id.pro_safe_notifa)
        // The item opens the system app-notification settings for a result, not as a plain launch.
        val settings = shadowOf(protect).nextStartedActivityForResult
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.intent.action)
        // Notifications are enabled before the result comes back, so the page's result handling
        // reads the new state, shows the item as fixed and disables the row.
        notifications.setNotificationsEnabled(true)
        shadowOf(protect).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals("已修复", protect.findViewById<TextView>(R.id.tv_safe_nit).text.toString())
        assertFalse(protect.findViewById<View>(R.id.pro_safe_notifa).isEnabled)

        // Half a second after the result, the protect screen starts UsageDialogActivityFXL, whose
        // drawable is expected to be animating.
        idleFor(500)
        val guide = started(protect, UsageDialogActivityFXL::class.java)
        assertTrue(guide.drawable!!.isRunning)
    }
}
