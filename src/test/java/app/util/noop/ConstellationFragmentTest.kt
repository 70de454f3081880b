/*
 * Drives ConstellationFragment inside a bare FragmentActivity against the local server, whose
 * answers the fixture loads from fortunes.json. The stored star_position picks the sign: in the
 * pairs used here, positions 3, 5 and 6 give sign numbers 1, 3 and 4, each two less. Fetches
 * finish asynchronously, so every check of fetched text waits through pumpUntil, and a wait ends
 * only once the shown summary equals the fixture's.
 */
package app.util.noop

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xd.wifi.relieved.AppTest
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.start.QHStarSelectActivityHLWC
import com.xd.wifi.relieved.util.MmkvUtil
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.InputStreamReader
import java.net.ServerSocket
import java.time.Duration

class ConstellationFragmentTest : AppTest() {

    // the fortunes the local server answers, by the API's sign number
    private val fortunes = JsonParser.parseReader(
        InputStreamReader(LocalServer::class.java.getResourceAsStream("fortunes.json"), Charsets.UTF_8)
    ).asJsonObject

    /**
     * Returns one sign's fortune object; a number missing from the file makes the lookup null and
     * this throws.
     */
    private fun sign(astroid: Int): JsonObject = fortunes[astroid.toString()].asJsonObject

    /**
     * Alternates a real 20 ms sleep, for work off the main thread, with 50 ms of Robolectric time
     * on the paused main looper so posted and delayed tasks run; fails after 30 s of wall time.
     */
    private fun pumpUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Shows the tab's fragment and waits for the fortune of [astroid]. */
    private fun show(astroid: Int): Pair<FragmentActivity, ConstellationFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = ConstellationFragment()
        // commitNow creates the view at once, so requireView works right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val expected = sign(astroid)["today"].asJsonObject["presummary"].asString
        // The wait ends only when today's presummary of that sign is shown, so a wrong sign ends
        // in a timeout rather than a mismatch.
        pumpUntil { page.requireView().text(R.id.star_sign_content) == expected }
        return host to page
    }

    @Test
    fun storedPositionPicksTheSignAndTheFortuneAsked() {
        MmkvUtil.set("star_position", 5)
        val (host, page) = show(3)
        val view = page.requireView()
        assertEquals("双子座", view.text(R.id.star_sign_name))
        assertEquals("5月21日-6月21日", view.text(R.id.star_sign_time))

        // a new view, as when the page comes back from the back stack, is set up and fetched again
        MmkvUtil.set("star_position", 6)
        // Detach destroys the fragment's view and attach builds a new one; the name changes at
        // once from the stored position, while the summary needs a new fetch.
        host.supportFragmentManager.beginTransaction().detach(page).commitNow()
        host.supportFragmentManager.beginTransaction().attach(page).commitNow()
        assertEquals("巨蟹座", page.requireView().text(R.id.star_sign_name))
        val expected = sign(4)["today"].asJsonObject["presummary"].asString
        pumpUntil { page.requireView().text(R.id.star_sign_content) == expected }
    }

    @Test
    fun eachTabShowsItsPartOfTheFortune() {
        MmkvUtil.set("star_position", 3)
        val view = show(1).second.requireView()
        val fortune = sign(1)
        // Clicks a tab, runs the main looper, then expects the ratings and health progress from
        // the day object and the two text lines from the period object.
        fun tab(id: Int, day: String, period: String) {
            view.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val d = fortune[day].asJsonObject
            val p = fortune[period].asJsonObject
            assertEquals(d["summary"].asFloat, view.findViewById<RatingBar>(R.id.star_sign_rating_1).rating)
            assertEquals(d["career"].asFloat, view.findViewById<RatingBar>(R.id.star_sign_rating_4).rating)
            assertEquals(d["health"].asInt, view.findViewById<ProgressBar>(R.id.star_sign_progress).progress)
            assertEquals(p["job"].asString, view.text(R.id.tv_employment_luck))
            assertEquals(p["health"].asString, view.text(R.id.tv_healthy_fortune))
        }
        // Tab two is the only one using tomorrow's day data; tabs three and one share today and
        // week, tab four uses month, tab five year.
        tab(R.id.constellation_radio_two, "tomorrow", "week")
        assertEquals("贵人星座\t\t" + fortune["tomorrow"].asJsonObject["star"].asString, view.text(R.id.ll_star_sign_5))
        tab(R.id.constellation_radio_four, "today", "month")
        tab(R.id.constellation_radio_five, "today", "year")
        tab(R.id.constellation_radio_three, "today", "week")
        tab(R.id.constellation_radio_one, "today", "week")
        assertEquals("贵人星座\t\t" + fortune["today"].asJsonObject["star"].asString, view.text(R.id.ll_star_sign_5))
    }

    @Test
    fun pickingAnotherSignStoresItAndFetchesAgain() {
        MmkvUtil.set("star_position", 3)
        val (host, page) = show(1)
        page.requireView().findViewById<View>(R.id.tv_star_setting).performClick()
        // The settings click is expected to start the picker for a result rather than change the
        // sign in place.
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(QHStarSelectActivityHLWC::class.java.name, request.intent.component!!.className)

        val picker = Robolectric.buildActivity(QHStarSelectActivityHLWC::class.java, request.intent).setup().visible().get()
        val list = picker.findViewById<RecyclerView>(R.id.rv_star)
        // Rows are found by adapter position; with position 3 stored, row 2 carries the font_look
        // mark, so row i stands for position i + 1 and clicking row 5 stores 6.
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals(12, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, row(2).findViewById<View>(R.id.font_look).visibility)
        assertEquals(View.INVISIBLE, row(5).findViewById<View>(R.id.font_look).visibility)
        row(5).performClick()
        assertEquals(6, MmkvUtil.getInt("star_position"))
        assertTrue(picker.isFinishing)

        // A cancelled result with no data still brings up the newly stored sign, so the test
        // expects the page to go by the stored position, not by the returned intent.
        shadowOf(host).receiveResult(request.intent, android.app.Activity.RESULT_CANCELED, null)
        assertEquals("巨蟹座", page.requireView().text(R.id.star_sign_name))
        val expected = sign(4)["today"].asJsonObject["presummary"].asString
        pumpUntil { page.requireView().text(R.id.star_sign_content) == expected }
    }

    @Test
    fun failedFetchKeepsTheLastFortune() {
        // nothing stored: position 3, the fortune of sign 1
        val page = show(1).second
        val view = page.requireView()
        val shown = view.text(R.id.star_sign_content)
        // A port taken from a just-closed socket, most likely with nothing listening; pointing
        // relieved.host at it makes the fetch fail to connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("relieved.host", "http://127.0.0.1:$closedPort")
        try {
            MmkvUtil.set("star_position", 6)
            page.loadStarSign()
            // A failed fetch changes no text to wait for, so the test simply pumps for one second
            // of wall time.
            val until = System.currentTimeMillis() + 1000
            pumpUntil { System.currentTimeMillis() > until }
        } finally {
            LocalServer.start()
        }
        // The name follows the new stored position, but the summary and rating stay those of sign
        // 1.
        assertEquals("巨蟹座", view.text(R.id.star_sign_name))
        assertEquals(shown, view.text(R.id.star_sign_content))
        assertEquals(sign(1)["today"].asJsonObject["summary"].asFloat, view.findViewById<RatingBar>(R.id.star_sign_rating_1).rating)
    }
}
