/*
 * Robolectric tests for the home tab of MainActivityFXL. They drive HomeFragmentFF through its
 * header states (WiFi off, connected, location denied, GPS off) and its function tiles with the
 * screens they open. They also cover the speed test, the boost and rubbish-clean flows with their
 * cool-downs, and the brain-teaser list paged from the server. home() sets up the shadowed WiFi,
 * location and permission state before building the activity, then returns its single
 * HomeFragmentFF. Rx computation timers run on the TestScheduler clock and move only through tick;
 * work outside that clock, such as the speed test and server pages, is polled in real time by
 * waitFor.
 */
package com.xd.wifi.relieved.ui.home

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.agreement.AppConfig
import class_.final_.abstract_.abstract_.speed.SpeedViewModel
import class_.final_.abstract_.wifi.LocationSettingsDialog
import com.qw.soul.permission.PermissionRequestActivity
import com.xd.wifi.relieved.AppTest
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.adapter.FFHomeGamesAdapter
import com.xd.wifi.relieved.adapter.HomeFuncationAdapter
import com.xd.wifi.relieved.ui.MainActivityFXL
import com.xd.wifi.relieved.ui.main.SafeSpeedActivityFXL
import com.xd.wifi.relieved.ui.main.WifiDetailActivityFXL
import com.xd.wifi.relieved.ui.main.WifiPasswordActivityFXL
import com.xd.wifi.relieved.ui.netspeed.NetSpeedBean
import com.xd.wifi.relieved.ui.netspeed.NetSpeedFinishActivityFXL
import com.xd.wifi.relieved.ui.netspeed.NetSpeedHistoryUtils
import com.xd.wifi.relieved.util.MmkvUtil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration
import java.util.concurrent.TimeUnit

class HomeTest : AppTest() {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val wifi get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * A new TestScheduler for each test instance; its time moves only when tick advances it.
     */
    private val clock = TestScheduler()

    /** The timers run on a test clock. */
    @Before
    fun testClock() {
        // Every computation-scheduler timer created after this runs on the test clock, so delays
        // pass only when tick is called.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * Runs main-looper tasks due within ms of simulated time; the default 0 runs only what is
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun tick(seconds: Long) {
        // Advances the Rx timers first, then idles the looper so any work they post to the main
        // thread runs too.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        idle()
    }

    private fun home(wifiOn: Boolean = true, located: Boolean = true, gps: Boolean = true): HomeFragmentFF {
        // WiFi, permissions, GPS and the scan result are set before the activity is built, so the
        // fragment reads them at start-up.
        wifi.isWifiEnabled = wifiOn
        if (located) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(gps)
        // One WPA2 network, HomeNet, at -50 dBm on 2412 MHz, which is also the connected SSID
        // below.
        shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2412)))
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("HomeNet")
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(wifi).setConnectionInfo(info)
        // Kept in main so a test can later pause and destroy this same activity.
        main = Robolectric.buildActivity(MainActivityFXL::class.java).setup()
        // 600 ms of looper time lets start-up updates delayed by up to that long run before the
        // fragment is inspected.
        idle(600)
        // single() fails if the activity holds no HomeFragmentFF or more than one.
        return main.get().supportFragmentManager.fragments.filterIsInstance<HomeFragmentFF>().single()
    }

    private lateinit var main: ActivityController<MainActivityFXL>

    private fun HomeFragmentFF.text(id: Int) = requireView().findViewById<TextView>(id)

    private fun HomeFragmentFF.tiles() =
        (requireView().findViewById<RecyclerView>(R.id.rc_function).adapter as HomeFuncationAdapter).data

    private fun HomeFragmentFF.tap(tile: String) {
        val list = requireView().findViewById<RecyclerView>(R.id.rc_function)
        // A tile that is not listed gives -1, and the !! lookup below then fails.
        val pos = tiles().indexOf(tile)
        // Scrolls to the tile and idles so its view holder is bound before it is clicked.
        list.scrollToPosition(pos)
        idle(100)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        idle(100)
    }

    /**
     * Takes the next recorded started intent and returns null when none is left, so
     * assertNull(started()) checks that nothing was launched.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    private fun assertOpens(screen: Class<*>): Intent {
        val intent = started()!!
        assertEquals(screen.name, intent.component!!.className)
        return intent
    }

    private fun waitFor(what: String, seconds: Int = 10, done: () -> Boolean) {
        // The deadline is in real time because this waits on work outside the test clock; each
        // loop sleeps 20 ms and idles the looper for 20 ms.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            // Throws IllegalStateException naming what timed out.
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            Thread.sleep(20)
            idle(20)
        }
    }

    /** Scrolls the screen to its end, then a finger pulls up over it. */
    private fun pullUp(layout: ViewGroup, y0: Float = 400f, y1: Float = 50f) {
        layout.getChildAt(0).scrollBy(0, 100_000)
        val t = SystemClock.uptimeMillis()
        // Down at y0, a move to the midpoint, a move to y1 and an up, 20 ms apart at x = 5; with
        // the defaults the finger goes 400 → 225 → 50.
        for ((i, pair) in listOf(MotionEvent.ACTION_DOWN to y0, MotionEvent.ACTION_MOVE to (y0 + y1) / 2,
            MotionEvent.ACTION_MOVE to y1, MotionEvent.ACTION_UP to y1).withIndex()) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, pair.first, 5f, pair.second, 0))
        }
        idle()
    }

    @Test
    fun wifiOffHeaderTurnsWifiOn() {
        val home = home(wifiOn = false)
        assertEquals("打开WiFi开关", home.text(R.id.tv_start).text)
        // With WiFi off only tiles 3 to 5 are listed; 1 and 2 appear once it is on.
        assertEquals(listOf("3", "4", "5"), home.tiles())
        home.text(R.id.tv_start).performClick()
        idle()
        assertTrue(wifi.isWifiEnabled)
        // The state-change broadcast is sent explicitly so the fragment's receiver sees WiFi as
        // enabled.
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra("wifi_state", WifiManager.WIFI_STATE_ENABLED))
        idle(600)
        assertEquals("开始测速", home.text(R.id.tv_start).text)
        assertEquals(listOf("1", "2", "3", "4", "5"), home.tiles())
    }

    @Test
    fun connectedHeaderShowsSsidAndSavesLabel() {
        val home = home()
        assertEquals("HomeNet", home.text(R.id.wifi_name).text)
        assertEquals(View.VISIBLE, home.text(R.id.tv_start).visibility)
        assertEquals(View.GONE, home.text(R.id.tv_state_tip).visibility)
        // The connected SSID is also saved as AppConfig's label.
        assertEquals("HomeNet", AppConfig.getInstance().label)
    }

    @Test
    fun deniedLocationPromptsThroughThePermissionScreen() {
        val home = home(located = false)
        val tip = home.text(R.id.tv_state_tip)
        assertEquals(View.GONE, home.text(R.id.tv_start).visibility)
        // Without location permission the start button hides and the tip prompts for it instead.
        assertTrue(tip.text.startsWith("测速功能需要开启定位权限"))
        assertEquals(listOf("3", "4", "5"), home.tiles())

        tip.performClick()
        // Tapping the tip launches PermissionRequestActivity, which is built from that intent so
        // the test can answer its request.
        val ask = Robolectric.buildActivity(PermissionRequestActivity::class.java, assertOpens(PermissionRequestActivity::class.java)).setup().get()
        ask.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial ends in a toast asking for the location permission.
        assertEquals("App需要授予定位权限扫描附近WiFi", ShadowToast.getTextOfLatestToast())

        idle(1000)
        tip.performClick()
        val again = Robolectric.buildActivity(PermissionRequestActivity::class.java, assertOpens(PermissionRequestActivity::class.java)).setup().get()
        // The permissions are granted in the shadow before the result arrives, so the fragment's
        // re-check finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        again.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle(600)
        // After the grant the header returns to its ready state.
        assertEquals("开始测速", home.text(R.id.tv_start).text)
        assertEquals(View.VISIBLE, home.text(R.id.tv_start).visibility)
    }

    @Test
    fun gpsOffShowsLocationSettingsDialog() {
        // GPS off with permission granted pops a LocationSettingsDialog during start-up.
        home(gps = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LocationSettingsDialog && dialog.isShowing)
    }

    @Test
    fun speedTestSavesItsResultAndRunsAgain() {
        val start = home().text(R.id.tv_start)
        // Runs twice to show that a finished test can start again and that each run is kept.
        for (run in 1..2) {
            idle(1000)
            start.performClick()
            idle()
            assertEquals("测速中...", start.text)
            var result: Intent? = null
            // The speed test runs in real time, so this polls for up to 40 s until
            // NetSpeedFinishActivityFXL is started.
            waitFor("speed test $run", 40) { result = started(); result != null }
            assertEquals(NetSpeedFinishActivityFXL::class.java.name, result!!.component!!.className)
            // The result travels as a serializable NetSpeedBean under "netspeetbean" and names the
            // connected network.
            assertEquals("HomeNet", (result!!.getSerializableExtra("netspeetbean") as NetSpeedBean).wifiName)
            // Each run adds one history entry, so with an empty history at the start the size
            // equals the run number.
            assertEquals(run, NetSpeedHistoryUtils.getHistoryList().size)
            // The button is back to its idle label, ready for the next run.
            assertEquals("开始测速", start.text)
        }
    }

    @Test
    fun leavingBeforeTheDelayedUpdatesRunIsQuiet() {
        // the connection state is read 500 ms after start-up
        Robolectric.buildActivity(MainActivityFXL::class.java).setup().pause().stop().destroy()
        idle(600)

        // a speed test's result is saved 500 ms after it ends
        val home = home()
        home.text(R.id.tv_start).performClick()
        // Reads the private mSpeedViewModel by reflection to watch progress without waiting for
        // the result screen.
        val model = HomeFragmentFF::class.java.getDeclaredField("mSpeedViewModel").apply { isAccessible = true }.get(home) as SpeedViewModel
        // Waits until speedData reports upper of 6, then leaves before the delayed save runs.
        waitFor("speed test", 40) { model.speedData.value?.upper == 6 }
        main.pause().stop().destroy()
        idle(600)
        // With the activity gone, the pending save launches no result screen.
        assertNull(started())
    }

    @Test
    fun tilesOpenTheirScreens() {
        val home = home()
        // Each tile id opens its own screen; assertOpens also consumes the intent before the next
        // tap.
        home.tap("1"); assertOpens(WifiDetailActivityFXL::class.java)
        home.tap("2"); assertOpens(SafeSpeedActivityFXL::class.java)
        home.tap("3"); assertOpens(PhoneSpeedActivityFF::class.java)
        home.tap("4"); assertOpens(ClearRubbishActivityFF::class.java)
        home.tap("5"); assertOpens(WifiPasswordActivityFXL::class.java)
    }

    @Test
    fun boostEndsInFinishAndThenCoolsDown() {
        val home = home()
        home.tap("3")
        val boost = Robolectric.buildActivity(PhoneSpeedActivityFF::class.java, assertOpens(PhoneSpeedActivityFF::class.java)).setup().get()
        val before = System.currentTimeMillis()
        // Advances the boost's Rx timer by 5 s, after which it opens FinishActivityFF and finishes
        // itself.
        tick(5)
        val finish = assertOpens(FinishActivityFF::class.java)
        // from_statu tells FinishActivityFF which flow ended: 3 after a boost, 2 after a clean.
        assertEquals(3, finish.getIntExtra("from_statu", 0))
        assertTrue(boost.isFinishing)
        // speed_time records when the boost ended, so it is no earlier than the time taken before
        // the tick.
        assertTrue(MmkvUtil.getLong("speed_time") >= before)
        // limit ends between 24 and 32: 35 minus a value from 3 to 11.
        assertTrue(AppConfig.getInstance().limit in 35 - 11..35 - 3)
        val done = Robolectric.buildActivity(FinishActivityFF::class.java, finish).setup().get()
        assertEquals("手机加速完成", done.findViewById<TextView>(R.id.tv_common_title).text)

        // A second boost straight after is refused with a toast and starts nothing.
        home.tap("3")
        assertNull(started())
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rubbishCleanEndsInFinishAndEmptiesTheThreshold() {
        val home = home()
        home.tap("4")
        val clean = Robolectric.buildActivity(ClearRubbishActivityFF::class.java, assertOpens(ClearRubbishActivityFF::class.java)).setup().get()
        val stop = clean.findViewById<TextView>(R.id.tv_stop)
        assertEquals("停止", stop.text)
        // After 8 s on the test clock the scan is done and the button switches to the clean label.
        tick(8)
        assertEquals("放心清理", stop.text)
        stop.performClick()
        idle()
        assertEquals("清理中", stop.text)
        // 6 more seconds of cleaning open the finish screen.
        tick(6)
        val finish = assertOpens(FinishActivityFF::class.java)
        assertEquals(2, finish.getIntExtra("from_statu", 0))
        // threshold is reset to 0, which is why the next tap finds nothing to clean.
        assertEquals(0.0, AppConfig.getInstance().threshold, 0.0)
        val done = Robolectric.buildActivity(FinishActivityFF::class.java, finish).setup().get()
        assertEquals("清理垃圾完成", done.findViewById<TextView>(R.id.tv_common_title).text)

        home.tap("4")
        assertNull(started())
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun brainTeasersPageFromTheServerAndRevealAnswers() {
        val home = home()
        val list = home.requireView().findViewById<RecyclerView>(R.id.rcv_games)
        val games = list.adapter as FFHomeGamesAdapter
        // The first page of 5 arrives from the server in real time and is polled by waitFor; the
        // app key stored along with it is checked next.
        waitFor("page 1") { games.data.size == 5 }
        assertEquals("local-jisu-appkey", MmkvUtil.getString("appkey"))

        idle(100)
        // Looks the row up again on every call, so the holder that is current after each click is
        // read.
        val answer = { pos: Int -> list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<TextView>(R.id.lookAnswer) }
        answer(1).performClick()
        idle(100)
        assertEquals(games.data[1].answer, answer(1).text)
        assertEquals("查看答案", answer(0).text)
        answer(2).performClick()
        idle(100)
        assertEquals(games.data[2].answer, answer(2).text)
        // Only one answer shows at a time: revealing row 2 puts row 1 back to 查看答案.
        assertEquals("查看答案", answer(1).text)

        val layout = home.requireView().findViewById<ViewGroup>(R.id.toprefreshLayout)
        // Each pull-up at the end of the list loads the next page: 5 → 10 → 13, the third page
        // holding only 3.
        pullUp(layout)
        waitFor("page 2") { games.data.size == 10 }
        pullUp(layout)
        waitFor("short page 3") { games.data.size == 13 }
        pullUp(layout)
        val from = HomeFragmentFF::class.java.getDeclaredField("from").apply { isAccessible = true }
        // A fourth pull after the short page leaves the private page counter from at 3.
        assertEquals(3, from.get(home))
    }
}
