/*
 * Robolectric tests for the WiFi screens: the network list of MainWifiActivityFXL, connecting and
 * forgetting on WifiDetailActivityFXL, the password notebook kept as Gson JSON under
 * "password_list" in MmkvUtil, and the timed rows of SafeSpeedActivityFXL. wifiOn prepares the
 * shadowed WiFi manager, location, permissions, scan results and connectivity before a screen is
 * built. network supplies scan results, and detail opens a detail screen whose
 * ConnectChangeListener records into changes. Screens are read through the short Activity
 * extensions v, shown, text and click, and the looper is advanced with idle.
 */
package com.xd.wifi.relieved.ui.main

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.*
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import app.agreement.AppConfig
import class_.final_.abstract_.wifi.*
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qw.soul.permission.PermissionRequestActivity
import com.xd.wifi.relieved.AppTest
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.adapter.JZWifiAdapter
import com.xd.wifi.relieved.bean.PasswordInfo
import com.xd.wifi.relieved.dialog.UpdateDialogJZ
import com.xd.wifi.relieved.util.MmkvUtil
import com.xd.wifi.relieved.wificore.WifiInfo
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration
import java.util.concurrent.TimeUnit

class WifiTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val wifi get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Collects each SSID passed to the detail screen's ConnectChangeListener, in call order.
     */
    private val changes = mutableListOf<String>()

    @After
    fun resetRx() = RxJavaPlugins.reset()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Generic findViewById so each caller picks the view type; a wrong type fails at the cast.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    private fun Activity.shown(id: Int) = v<View>(id).visibility == View.VISIBLE
    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = v<View>(id).performClick()

    /**
     * The last octet is 0 followed by the SSID's length, e.g. "Cafe" gives 02:00:00:00:00:04, so
     * names of equal length share a BSSID. Every result has -60 dBm on 2412 MHz, and caps default
     * to WPA2-PSK.
     */
    private fun network(ssid: String, caps: String = "[WPA2-PSK-CCMP][ESS]"): ScanResult =
        ShadowScanResult.newInstance(ssid, "02:00:00:00:00:0${ssid.length}", caps, -60, 2412)

    /** WiFi on, location on and allowed, these scan results, connected to [connectedTo]. */
    private fun wifiOn(connectedTo: String?, vararg results: ScanResult) {
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // Signal strength is fixed at 75 %, which the list shows as level 3 for every network.
        ShadowWifiManager.setSignalLevelInPercent(0.75f)
        wifi.isWifiEnabled = true
        shadowOf(wifi).setScanResults(results.toList())
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Clears any active network first, so a null connectedTo leaves the device disconnected.
        connectivity.setActiveNetworkInfo(null)
        if (connectedTo == null) return
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(connectedTo)
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(wifi).setConnectionInfo(info)
        // Reports a connected WiFi network as active, matching the connection info set above.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /**
     * Idles 600 ms after building so the screen's delayed start-up work has run.
     */
    private fun wifiScreen() = Robolectric.buildActivity(MainWifiActivityFXL::class.java).setup().get().also { idle(600) }

    private fun Activity.listed() = (v<RecyclerView>(R.id.rv_wifi_list).adapter as JZWifiAdapter).data

    @Test
    fun wifiScreenListsNearbyNetworksConnectedFirst() {
        // Duplicates of Home and the empty-SSID result are dropped, and the connected Cafe moves
        // to the top while the rest keep scan order.
        wifiOn("Cafe", network("Home"), network(""), network("Cafe"), network("Home"), network("Shop", "[ESS]"))
        val screen = wifiScreen()
        val list = screen.listed()
        assertEquals(listOf("Cafe", "Home", "Shop"), list.map { it.ssid })
        assertEquals(listOf(true, false, false), list.map { it.isConnected })
        assertEquals(listOf(3, 3, 3), list.map { it.level })
        // Caps containing WPA2-PSK read as WPA/WPA2; caps with only [ESS] read as open WiFi.
        assertEquals(listOf("WPA/WPA2", "WPA/WPA2", "开放WIFI"), list.map { it.security })
        assertTrue(screen.shown(R.id.rl_wifi_connected))
        assertEquals("Cafe", screen.text(R.id.tv_wifi_name))
        assertEquals("Cafe", AppConfig.getInstance().label)

        shadowOf(wifi).setScanResults(listOf(network("Cafe"), network("Mall")))
        screen.click(R.id.iv_wifi_refresh)
        // New scan results appear only after the refresh and 1500 ms of looper time.
        idle(1500)
        assertEquals(listOf("Cafe", "Mall"), screen.listed().map { it.ssid })

        mapOf(R.id.ll_password to WifiPasswordActivityFXL::class, R.id.ll_rubbing_net to SafeSpeedActivityFXL::class,
            R.id.ll_net_speed to MainNetSpeedActivityFXL::class, R.id.iv_setting to MainSettingActivityFXL::class
        ).forEach { (id, next) ->
            screen.click(id)
            assertEquals(next.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        }
        // The update dialog comes from background work, so a real-time loop waits up to 5 s for
        // it.
        val deadline = System.currentTimeMillis() + 5000
        while (ShadowDialog.getShownDialogs().none { it is UpdateDialogJZ } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); idle()
        }
        assertTrue("update offered", ShadowDialog.getShownDialogs().any { it is UpdateDialogJZ })

        // ll_xh opens the details of the connected network.
        screen.click(R.id.ll_xh)
        val detail = Robolectric.buildActivity(WifiDetailActivityFXL::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("Cafe", detail.text(R.id.tv_wifi_name))
        assertEquals("已连接", detail.text(R.id.tv_wifi_state))
    }

    @Test
    fun wifiOffShowsTheSwitchAndOpeningItScans() {
        wifiOn(null, network("Home"))
        // WiFi is switched off after wifiOn, so permissions and scan results stay in place.
        wifi.isWifiEnabled = false
        val screen = wifiScreen()
        assertTrue(screen.shown(R.id.rl_no_wifi) && screen.shown(R.id.ll_wifi_no_open))
        assertFalse(screen.shown(R.id.ll_wifi_list))

        // tv_wifi_open2 turns WiFi on, but the screen updates only once the state broadcast below
        // arrives.
        screen.click(R.id.tv_wifi_open2)
        assertTrue(wifi.isWifiEnabled)
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        idle(600)
        assertFalse(screen.shown(R.id.rl_no_wifi))
        // WiFi is on but connectedTo was null, so the disconnected header shows.
        assertTrue(screen.shown(R.id.rl_wifi_disconnect))
        assertEquals(listOf("Home"), screen.listed().map { it.ssid })

        // a screen left before WiFi comes on is called no more
        wifi.isWifiEnabled = false
        val left = Robolectric.buildActivity(MainWifiActivityFXL::class.java).setup()
        left.get().click(R.id.tv_wifi_open2)
        left.pause().stop().destroy()
        // The screen was destroyed before this broadcast; the test expects delivering it to raise
        // nothing.
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        idle(600)
    }

    @Test
    fun locationDeniedShowsThePromptUntilAllowed() {
        wifiOn("Cafe", network("Cafe"))
        // Only fine location is denied; coarse stays granted from wifiOn.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        val screen = wifiScreen()
        assertTrue(screen.shown(R.id.ll_wifi_no_loca))
        assertFalse(screen.shown(R.id.ll_wifi_list))
        // The list stays empty while the prompt shows.
        assertTrue(screen.listed().isEmpty())

        screen.click(R.id.tv_wifi_loca)
        val asking = Robolectric.buildActivity(PermissionRequestActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        val request = shadowOf(asking).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // Answers with the request's own code and permissions after granting in the shadow, so the
        // screen's re-check passes.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle(600)
        assertFalse(screen.shown(R.id.ll_wifi_no_loca))
        assertEquals(listOf("Cafe"), screen.listed().map { it.ssid })
    }

    @Test
    fun locationServicesOffOpenTheLocationSettingsDialog() {
        wifiOn(null, network("Home"))
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        wifiScreen()
        // Location services are off while permission is still granted, so exactly one
        // LocationSettingsDialog shows.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<LocationSettingsDialog>().single()
        dialog.findViewById<View>(R.id.tv_setting).performClick()
        // tv_setting opens the system location-source settings and dismisses the dialog.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(app).nextStartedActivity.action)
        assertFalse(dialog.isShowing)
    }

    private fun detail(ssid: String, caps: String = "[WPA2-PSK-CCMP][ESS]"): Activity {
        // A bare Activity hosts the actionStart call so the started intent can be read from its
        // shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val info = WifiInfo().apply { this.ssid = ssid; capabilities = caps; security = "WPA/WPA2"; level = 2 }
        // The listener passed here receives each connect or forget, which it records in changes.
        WifiDetailActivityFXL.actionStart(host, info, object : ConnectChangeListener {
            override fun connectChange(ssid: String) {
                changes.add(ssid)
            }
        })
        return Robolectric.buildActivity(WifiDetailActivityFXL::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * SSIDs of the configured networks as stored, wrapped in quotes.
     */
    private fun saved() = wifi.configuredNetworks.map { it.SSID }

    @Test
    fun savedNetworkIsEnabledAsItIsAndCanBeForgotten() {
        // The saved configuration's SSID is quoted, while detail("Home") passes it unquoted and
        // still matches.
        val id = wifi.addNetwork(WifiConfiguration().apply { SSID = "\"Home\"" })
        val screen = detail("Home")
        // An already saved network hides the password field.
        assertFalse(screen.shown(R.id.et_wifi_password))
        assertEquals("中", screen.text(R.id.tv_wifi_signal))
        screen.click(R.id.tv_wifi_connect)
        // Connecting enables the existing network id instead of adding a new configuration, so the
        // saved list is unchanged.
        assertEquals(id, shadowOf(wifi).lastEnabledNetwork.first)
        assertEquals(listOf("\"Home\""), saved())
        assertEquals(listOf("Home"), changes)
        assertTrue(screen.isFinishing)

        // Forgetting removes the configuration and also reports the SSID, so changes holds Home
        // twice.
        detail("Home").click(R.id.tv_wifi_forget)
        assertTrue(saved().isEmpty())
        assertEquals(listOf("Home", "Home"), changes)
    }

    @Test
    fun newNetworkAsksThePasswordThenIsAddedAndEnabled() {
        val screen = detail("Cafe")
        // An unsaved network hides the forget button.
        assertFalse(screen.shown(R.id.tv_wifi_forget))
        screen.click(R.id.tv_wifi_connect)
        // Connecting with an empty password toasts and adds nothing.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        assertTrue(saved().isEmpty())

        screen.v<EditText>(R.id.et_wifi_password).setText("secret12")
        screen.click(R.id.tv_wifi_connect)
        val added = wifi.configuredNetworks.single()
        // The network is added with the SSID and the key both wrapped in quotes.
        assertEquals("\"Cafe\"" to "\"secret12\"", added.SSID to added.preSharedKey)
        assertEquals(added.networkId, shadowOf(wifi).lastEnabledNetwork.first)
        assertEquals(listOf("Cafe"), changes)

        // With addNetwork set to fail, connecting an open network adds nothing, and the -1 the
        // failed add returns is what gets enabled.
        shadowOf(wifi).setAddNetworkFailure()
        detail("Open", "[ESS]").click(R.id.tv_wifi_connect)
        assertEquals(listOf("\"Cafe\""), saved())
        assertEquals(-1, shadowOf(wifi).lastEnabledNetwork.first)
    }

    private fun stored(): List<PasswordInfo> =
        Gson().fromJson(MmkvUtil.getString("password_list"), object : TypeToken<List<PasswordInfo>>() {}.type)

    /**
     * password_id -1 opens an empty form for adding; an existing id loads that entry for editing.
     */
    private fun editor(id: Int) = Robolectric.buildActivity(AddWifiPasswordActivityFXL::class.java,
        Intent(app, AddWifiPasswordActivityFXL::class.java).putExtra("password_id", id)).setup().get()

    private fun Activity.fill(remarks: String, name: String, password: String) {
        v<EditText>(R.id.et_remarks).setText(remarks)
        v<EditText>(R.id.et_name).setText(name)
        v<EditText>(R.id.et_password).setText(password)
    }

    @Test
    fun passwordNotebookAddsAndEdits() {
        val add = editor(-1)
        add.fill("Office", "Corp", "pw1")
        add.click(R.id.tv_add_password)
        // Saving without a place type toasts and keeps the form open.
        assertEquals("请选择wifi地点", ShadowToast.getTextOfLatestToast())
        add.click(R.id.iv_type_jt)
        assertTrue(add.v<View>(R.id.iv_type_jt).isSelected)
        idle(1000)
        add.click(R.id.tv_add_password)
        assertTrue(add.isFinishing)
        // The first entry gets id 1 and type 1, the type iv_type_jt selects.
        assertEquals(listOf(1 to 1), stored().map { it.id to it.type })

        val edit = editor(1)
        assertEquals("Corp", edit.text(R.id.et_name))
        assertTrue(edit.v<View>(R.id.iv_type_jt).isSelected)
        edit.v<EditText>(R.id.et_password).setText("pw2")
        edit.click(R.id.tv_add_password)
        // Editing replaces entry 1 in place with the new password instead of adding a second
        // entry.
        assertEquals(listOf(Triple(1, "Corp", "pw2")), stored().map { Triple(it.id, it.name, it.password) })
    }

    @Test
    fun passwordNotebookHoldsAtMostThirty() {
        // Thirty entries with ids 1 to 30 are already stored.
        MmkvUtil.set("password_list", Gson().toJson((1..30).map { PasswordInfo().apply { id = it; name = "n$it"; type = 3 } }))
        val add = editor(-1)
        add.fill("r", "n31", "p")
        add.click(R.id.iv_type_qt)
        add.click(R.id.tv_add_password)
        // A 31st entry is refused with a toast, nothing is written and the form stays open.
        assertEquals("最多添加30个", ShadowToast.getTextOfLatestToast())
        assertEquals(30, stored().size)
        assertFalse(add.isFinishing)
    }

    @Test
    fun passwordListCopiesOpensEditAndDeletes() {
        // Ids 1 and 4, so a row's position and its entry id differ.
        MmkvUtil.set("password_list", Gson().toJson(listOf(
            PasswordInfo().apply { id = 1; name = "Corp"; password = "pw1"; remarks = "Office"; type = 0 },
            PasswordInfo().apply { id = 4; name = "Flat"; password = "pw4"; remarks = "Home"; type = 1 })))
        val screen = Robolectric.buildActivity(WifiPasswordActivityFXL::class.java).setup().get()
        val rows = screen.v<RecyclerView>(R.id.recycler_view)
        idle()
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView
        fun clip() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        // Rows follow the stored order, so position 1 is Flat.
        assertEquals("Flat", (row(1).findViewById<TextView>(R.id.wifi_name)).text.toString())

        // Tapping a row's password or name copies that text to the clipboard.
        row(1).findViewById<View>(R.id.tv_password).performClick()
        assertEquals("pw4", clip())
        row(0).findViewById<View>(R.id.tv_name).performClick()
        assertEquals("Corp", clip())

        row(1).findViewById<View>(R.id.iv_edit).performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        // Edit starts the editor for a result with request code 999 and the entry's id, 4, not its
        // row position.
        assertEquals(999 to 4, started.requestCode to started.intent.getIntExtra("password_id", -1))

        row(0).findViewById<View>(R.id.iv_delete).performClick()
        // Delete asks for confirmation first; tv_sure removes entry 1 from storage and from the
        // adapter.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(listOf(4), stored().map { it.id })
        assertEquals(1, rows.adapter!!.itemCount)
    }

    @Test
    fun securityCheckMarksTheThreeRowsAfterTheirDelays() {
        val clock = TestScheduler()
        // A local test clock drives the check's 2 s steps; resetRx removes it after the test.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val screen = Robolectric.buildActivity(SafeSpeedActivityFXL::class.java).setup().get()
        fun rows() = listOf(R.id.tv_progress_name_1, R.id.tv_progress_name_2, R.id.tv_progress_name_3).map { screen.text(it) }
        // Each tick advances the test clock 2 s and runs what the timers post.
        fun tick() { clock.advanceTimeBy(2, TimeUnit.SECONDS); idle() }

        screen.click(R.id.tv_start)
        assertEquals("检测中", screen.text(R.id.tv_start))
        tick()
        // Rows complete one per 2 s step, starting with the first.
        assertEquals(listOf("安全", "待检查", "待检查"), rows())
        assertTrue(screen.shown(R.id.iv_progress_complate_1))
        idle(1000)
        screen.click(R.id.tv_start)
        // Tapping start again mid-check only toasts; the next tick still completes just the second
        // row.
        assertEquals("正在检测中...", ShadowToast.getTextOfLatestToast())
        tick()
        assertEquals(listOf("安全", "安全", "待检查"), rows())
        tick()
        assertEquals(listOf("安全", "安全", "安全"), rows())
        // After the third row the button offers to check again and the last progress bar hides.
        assertEquals("再次检测", screen.text(R.id.tv_start))
        assertFalse(screen.shown(R.id.progressbar_3))
    }
}
