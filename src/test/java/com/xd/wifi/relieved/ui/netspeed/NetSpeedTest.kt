/*
 * Runs the speed-test flow against LocalServer and checks what it reports, saves and opens next.
 * runSpeedTest builds MainNetSpeedActivityFXL, starts a test on its single NetSpeedFragmentFXL and
 * records every (upper, lower) pair from speedData until code 6 arrives. It returns the fragment,
 * the recorded events and the next started intent. The tests then check the event order and the
 * saved history, the failure values for an unreachable host, the 20-entry history cap with
 * clearing, and the lockout on a repeat test. Because the network work runs on real threads,
 * pumpUntil alternates real sleeps with steps of the looper clock.
 */
package com.xd.wifi.relieved.ui.netspeed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import class_.final_.abstract_.abstract_.speed.SpeedFormatter
import com.xd.wifi.relieved.AppTest
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.main.FinishActivityFXL
import com.xd.wifi.relieved.ui.main.MainNetSpeedActivityFXL
import com.xd.wifi.relieved.util.SPUtils
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket
import java.time.Duration

class NetSpeedTest : AppTest() {

    private fun pumpUntil(condition: () -> Boolean) {
        // The limit is 60 seconds of real time, enough for a full run against the local server.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            // Checked on every pass, so a condition that is never met fails the test instead of
            // hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            // Each pass sleeps 20 ms in real time for the background threads and then moves the
            // looper 50 ms, so posted delays also advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Runs one test on the speed page; returns the page, the events it got and the screen it opened. */
    private fun runSpeedTest(): Triple<NetSpeedFragmentFXL, List<Pair<Int, Int>>, Intent> {
        val activity = Robolectric.buildActivity(MainNetSpeedActivityFXL::class.java).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<NetSpeedFragmentFXL>().single()
        val start = page.requireView().findViewById<TextView>(R.id.tv_start)
        start.performClick()
        assertEquals("测速中...", start.text.toString())
        val events = ArrayList<Pair<Int, Int>>()
        // Events are stored as (code, value) pairs; code 6 ends the run.
        page.mSpeedViewModel!!.speedData.observeForever { events.add(it.upper to it.lower) }
        pumpUntil { events.lastOrNull()?.first == 6 }
        // A further 600 ms of looper time after the final event, by which point the button label
        // is back and the result screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("开始测速", start.text.toString())
        return Triple(page, events, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun speedTestReportsInOrderAndSavesTheResult() {
        NetSpeedHistoryUtils.removeAll()
        val (_, events, next) = runSpeedTest()

        val codes = events.map { it.first }
        // The expected shape, for example [3, 5, 5, 5, 6], is one latency event, then only
        // samples, then one closing event.
        assertTrue(codes.toString(), codes.size > 2 && codes.first() == 3 && codes.last() == 6)
        assertTrue(codes.toString(), codes.subList(1, codes.size - 1).all { it == 5 })
        assertTrue("latency", events.first().second > 0)
        assertTrue("average", events.last().second > 0)

        val saved = NetSpeedHistoryUtils.getHistoryList().single()
        // The value of the last sample, just before the closing event, is taken as bytes and
        // formatted; it must equal the saved downSpeed.
        val lastSample = events[events.size - 2].second
        assertEquals(SpeedFormatter.format2(SpeedFormatter.fromBytes(lastSample.toLong()).value), saved.downSpeed)

        assertEquals(NetSpeedFinishActivityFXL::class.java.name, next.component!!.className)
        val finish = Robolectric.buildActivity(NetSpeedFinishActivityFXL::class.java, next).setup().get()
        // The finish screen's tv_up_speed view is expected to show the saved downSpeed.
        assertEquals(saved.downSpeed, finish.findViewById<TextView>(R.id.tv_up_speed).text.toString())
        assertEquals(saved.createTime, finish.findViewById<TextView>(R.id.tv_create_time).text.toString())
    }

    @Test
    fun unreachableHostGivesFailedLatency() {
        // Binding port 0 picks a free port, and use closes the socket at once, so nothing listens
        // on that port afterwards.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("relieved.host", "http://127.0.0.1:$closedPort")
        try {
            val (page, events, _) = runSpeedTest()
            // A failed connection yields a latency of -1, a closing value of 0 and nds of -1.
            assertEquals(3 to -1, events.first())
            assertEquals(6 to 0, events.last())
            assertEquals(-1, page.mSpeedInfo!!.nds)
        } finally {
            // Runs whether or not the assertions pass, so the local server is set up again for
            // later tests.
            LocalServer.start()
        }
    }

    @Test
    fun historyKeepsNewestTwentyAndClears() {
        NetSpeedHistoryUtils.removeAll()
        // Adds 21 entries, t0 to t20; only the newest 20 are kept, newest first, so t0 drops out.
        for (i in 0..20) NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { createTime = "t$i" })
        assertEquals((20 downTo 1).map { "t$it" }, NetSpeedHistoryUtils.getHistoryList().map { it.createTime })

        val screen = Robolectric.buildActivity(NetSpeedHistoryActivityFXL::class.java).setup().get()
        val delete = screen.findViewById<View>(R.id.iv_delete)
        assertEquals(20, screen.adapter!!.data.size)
        delete.performClick()
        // Confirming the dialog empties both the store and the adapter and hides the delete icon.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(NetSpeedHistoryUtils.getHistoryList().isEmpty())
        assertEquals(0, screen.adapter!!.data.size)
        assertEquals(View.GONE, delete.visibility)
    }

    @Test
    fun speedScreenRefusesASecondTestWithinFiveMinutes() {
        val first = Robolectric.buildActivity(NetSpeedActivityFXL::class.java).setup().get()
        assertFalse(first.isFinishing)
        // The first screen runs a test by itself, stores net_time, finishes, and passes from_statu
        // 6 to the next screen.
        pumpUntil { first.isFinishing }
        assertTrue(System.currentTimeMillis() - SPUtils.getInstance().getLong("net_time") < 60_000)
        assertEquals(6, shadowOf(first).nextStartedActivity.getIntExtra("from_statu", 0))

        val second = Robolectric.buildActivity(NetSpeedActivityFXL::class.java).setup().get()
        // A second screen opened within the lockout finishes at once and forwards to
        // FinishActivityFXL with the same from_statu.
        assertTrue(second.isFinishing)
        val next = shadowOf(second).nextStartedActivity
        assertEquals(FinishActivityFXL::class.java.name, next.component!!.className)
        assertEquals(6, next.getIntExtra("from_statu", 0))
    }
}
