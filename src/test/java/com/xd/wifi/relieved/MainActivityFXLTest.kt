/*
 * Launches MainActivityFXL through the package's launch intent, as a launcher would, and checks
 * app startup, tab switching and the double back press. After each tab click it expects only the
 * clicked tab selected and, among the fragments in R.id.content, only the tab's own class not
 * hidden, with one of them visible.
 */
package com.xd.wifi.relieved

import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.util.noop.ConstellationFragment
import com.xd.wifi.relieved.ui.MainActivityFXL
import com.xd.wifi.relieved.ui.chargeup.ChargeUpFragment
import com.xd.wifi.relieved.ui.home.HomeFragmentFF
import com.xd.wifi.relieved.ui.mine.MineFragmentFXL
import com.xd.wifi.relieved.util.ChannelUtil
import com.xd.wifi.relieved.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MainActivityFXLTest : AppTest() {

    private fun launch(): MainActivityFXL {
        val app = RuntimeEnvironment.getApplication()
        // Also checks that the manifest makes MainActivityFXL the launch activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivityFXL::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MainActivityFXL::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun startsTheAppAndSwitchesTheFourTabs() {
        val activity = launch()
        assertNotNull("Koin started in the main process", GlobalContext.getOrNull())
        // Startup is expected to store the channel under dst_chl.
        assertEquals(ChannelUtil.getChannel(activity), MmkvUtil.getString("dst_chl"))

        // ll_one comes last so the test also checks a return to the home tab after the others, not
        // just its initial state.
        val tabs = listOf(
            R.id.ll_two to ChargeUpFragment::class.java,
            R.id.ll_three to ConstellationFragment::class.java,
            R.id.ll_four to MineFragmentFXL::class.java,
            R.id.ll_one to HomeFragmentFF::class.java
        )
        for ((tab, shown) in tabs) {
            activity.findViewById<LinearLayout>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            for ((other, _) in tabs) {
                assertEquals(other == tab, activity.findViewById<LinearLayout>(other).isSelected)
            }
            val fragments: List<Fragment> = activity.supportFragmentManager.fragments.filter { it.id == R.id.content }
            // Other tabs' fragments are expected to stay added but hidden, not removed.
            fragments.forEach { assertEquals(shown.isInstance(it), !it.isHidden) }
            assertTrue(fragments.any { shown.isInstance(it) && it.isVisible })
        }
    }

    @Test
    fun backPressedTwiceExits() {
        val activity = launch()
        // The first press only shows the prompt toast; the second, with no looper time between,
        // finishes the activity.
        activity.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
