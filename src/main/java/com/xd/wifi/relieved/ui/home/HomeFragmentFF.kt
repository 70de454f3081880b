/*
 * Drives a home screen that shows the current Wi-Fi connection, runs a speed test, offers a row of
 * feature shortcuts and lists games page by page. Scan events reach wiFiObserver, which records
 * whether Wi-Fi is open and picks connectWifi; showWifiOpen then rereads the connection after a
 * delay, and setConnectInfo chooses between the start button and the state tip and which shortcuts
 * appear. The speed test observes IntRange updates from a SpeedViewModel and gathers latency and
 * download values in downSpeed, upSpeed and ndsSpeed. On the finish code it saves a history
 * record, resets those fields and opens the result screen. Games pages are tracked by the from
 * counter and need an app key, cached in MmkvUtil and fetched first when none is stored.
 */
package com.xd.wifi.relieved.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.config.keys.AppKeyCallback
import lib.config.keys.AppKeyFetcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.agreement.AppConfig
import class_.final_.abstract_.abstract_.speed.IntRange
import class_.final_.abstract_.abstract_.speed.SpeedFormatter
import class_.final_.abstract_.abstract_.speed.SpeedInfo
import class_.final_.abstract_.abstract_.speed.SpeedViewModel
import app.ui.UiUtils
import class_.final_.abstract_.wifi.ConnectChangeListener
import class_.final_.abstract_.wifi.ConnectionStateHelper
import class_.final_.abstract_.wifi.LocationSettingsDialog
import class_.final_.abstract_.wifi.WifiConnectionInfo
import class_.final_.abstract_.wifi.WifiObserver
import class_.final_.abstract_.wifi.WifiScanner
import class_.final_.abstract_.wifi.WifiStateMonitor
import class_.final_.abstract_.wifi.WifiSwitchListener
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.adapter.FFHomeGamesAdapter
import com.xd.wifi.relieved.adapter.HomeFuncationAdapter
import com.xd.wifi.relieved.bean.BrainsBean
import com.xd.wifi.relieved.net.RetrofitClientJZ
import com.xd.wifi.relieved.ui.base.FXLBaseFragment
import com.xd.wifi.relieved.ui.main.SafeSpeedActivityFXL
import com.xd.wifi.relieved.ui.main.WifiDetailActivityFXL
import com.xd.wifi.relieved.ui.main.WifiPasswordActivityFXL
import com.xd.wifi.relieved.ui.netspeed.NetSpeedBean
import com.xd.wifi.relieved.ui.netspeed.NetSpeedFinishActivityFXL
import com.xd.wifi.relieved.ui.netspeed.NetSpeedHistoryActivityFXL
import com.xd.wifi.relieved.ui.netspeed.NetSpeedHistoryUtils
import com.xd.wifi.relieved.util.DateUtils
import com.xd.wifi.relieved.util.DeviceUtils
import com.xd.wifi.relieved.util.MmkvUtil
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import com.xd.wifi.relieved.util.StringUtils
import com.xd.wifi.relieved.util.ToastUtils
import com.xd.wifi.relieved.util.isInternetAvailable
import com.xd.wifi.relieved.wificore.WifiInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.internals.AnkoInternals
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlin.random.Random

class HomeFragmentFF : FXLBaseFragment() {

    /**
     * Created in initView; showFuncation does nothing while this is still null.
     */
    private var homeFuncationAdapter: HomeFuncationAdapter? = null
    /**
     * Replaced by a new list on each showFuncation call; holds the shortcut codes "1" to "5" that
     * the adapter shows.
     */
    private var funMlist: MutableList<String>? = null

    /**
     * Set by wiFiObserver on each Wi-Fi state change. It decides whether a tap on tv_start starts
     * a test or turns Wi-Fi on, and setConnectInfo changes nothing while it is false.
     */
    var wifiOpen: Boolean = false

    private var mSpeedViewModel: SpeedViewModel? = null
    private var mSpeedInfo: SpeedInfo? = null

    private var percent = -1

    /**
     * One-based page number for the games request. onLoadMore raises it before fetching and failed
     * later pages step it back; page 1 replaces the list and later pages append.
     */
    private var from = 1
    /**
     * Page 1 replaces this with the response list itself; later pages add to it and hand it to
     * setList.
     */
    private var dataList: MutableList<BrainsBean>? = ArrayList()
    private var homeGamesAdapter: FFHomeGamesAdapter? = null

    /**
     * Key sent with each games request; getGamesList loads it from MmkvUtil, or the fetch callback
     * sets it.
     */
    private var appkey: String? = ""

    /**
     * Runs only when no key is cached. The callback stores the key in memory and under "appkey" in
     * MmkvUtil, then requests the games page, so the request never goes out before a key is known.
     * A null key becomes an empty string in memory.
     */
    private fun getAccountInfro() {
        AppKeyFetcher.fetchAppKeys("YOUR_APP_ID", false, "YOUR_APP_SECRET", object : AppKeyCallback() {
            override fun jishuInfro(ak: String?) {
                appkey = ak ?: ""
                MmkvUtil.set("appkey", ak)
                getJiShu()
            }
        })
    }


    /**
     * Holds the coroutine of the latest games request; each call replaces it.
     */
    private var gamesJob: Job? = null

    // Loads one page of the games list into the adapter
    private fun getJiShu() {
        // Runs on the main dispatcher, so the view updates after the service call touch views
        // directly. view is null-checked because the fragment's view can be gone by the time the
        // response arrives.
        gamesJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val params = HashMap<String, Any>()
                params["appkey"] = appkey ?: ""
                params["pagenum"] = from
                // Page size 5 pairs with the check below, which treats a page of fewer than 5
                // items as the last one.
                params["pagesize"] = 5
                val gamesBean = RetrofitClientJZ(3).service.getGamesList(params)
                // Page 1 ends the refresh indicator and later pages end the load-more indicator,
                // matching the gesture that started them.
                if (from == 1) {
                    view?.findViewById<SmartRefreshLayout?>(R.id.toprefreshLayout)?.finishRefresh()
                } else {
                    view?.findViewById<SmartRefreshLayout?>(R.id.toprefreshLayout)?.finishLoadMore()
                }
                // Only the message "ok" counts as success, and in that case the list must be
                // non-null.
                if (gamesBean.msg == "ok") {
                    val games = gamesBean.result.list!!
                    // Example: a page of 3 games turns load-more off, so no further page is
                    // requested; a full page of 5 keeps it on.
                    if (games.size < 5) {
                        view?.findViewById<SmartRefreshLayout?>(R.id.toprefreshLayout)?.setEnableLoadMore(false)
                    } else {
                        view?.findViewById<SmartRefreshLayout?>(R.id.toprefreshLayout)?.setEnableLoadMore(true)
                    }
                    if (from == 1) {
                        // Page 1 adopts the response list, so later pages append into that same
                        // list object.
                        dataList = gamesBean.result.list
                        homeGamesAdapter?.setNewInstance(dataList)
                    } else {
                        dataList?.addAll(gamesBean.result.list!!)
                        homeGamesAdapter?.setList(dataList)
                    }
                    // The child-click listener is set again after every page. A tap on lookAnswer
                    // passes the row position to the adapter's addClick.
                    homeGamesAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            when (view.id) {
                                R.id.lookAnswer -> {
                                    homeGamesAdapter?.addClick(position)
                                }
                            }
                        }
                    })

                } else if (from > 1) {
                    // A later page that failed is asked for again by the next load-more.
                    from--
                }
            } catch (e: Exception) {
                // The indicator is ended here too. Only network-type failures show a toast; other
                // exceptions end silently. A later page steps from back, as above, once its
                // indicator is ended.
                if (from == 1) {
                    view?.findViewById<SmartRefreshLayout?>(R.id.toprefreshLayout)?.finishRefresh()
                } else {
                    view?.findViewById<SmartRefreshLayout?>(R.id.toprefreshLayout)?.finishLoadMore()
                    from--
                }
                when (e) {
                    is UnknownHostException, is TimeoutException, is SSLHandshakeException -> {
                        ToastUtils.showShort("请检查网络是否连接!")
                    }
                }

            }
        }
    }


    /**
     * Requests a games page for the current from. It uses the cached key when there is one;
     * otherwise it fetches a key first, and that callback requests the page.
     */
    private fun getGamesList() {
        appkey = MmkvUtil.getString("appkey")
        if (StringUtils.isEmpty(appkey)) {
            getAccountInfro()
        } else {
            getJiShu()
        }
    }

    /**
     * Registers wiFiObserver with WifiScanner. Called at start, on pull-to-refresh, after Wi-Fi is
     * switched on and after location permission is granted. context!! throws if the fragment is
     * detached.
     */
    private fun getWifiList() {
        WifiScanner.startListening(context!!, wiFiObserver)
    }

    /**
     * Created on first need by showGpsGuideDialog and reused; dismissed when GPS turns on.
     */
    private var mGpsGuideDialog: LocationSettingsDialog? = null

    /**
     * Starts true and turns false when location permission is reported denied. It becomes true
     * again after the permission request from the tip succeeds. While false, setConnectInfo shows
     * the location tip and shortcuts 1 and 2 are hidden.
     */
    var wifiLoca: Boolean = true

    private val wiFiObserver = object : WifiObserver {

        // Only the open case acts: it dismisses the GPS guide dialog if that dialog is showing.
        fun onGpsStateChange(open: Boolean) {
            if (open) {
                if (mGpsGuideDialog != null && mGpsGuideDialog!!.isShowing) {
                    mGpsGuideDialog!!.dismiss()
                }
            }
        }

        // On close it clears the chosen network, shows only shortcuts 3 to 5 (wifiOpen is already
        // false) and shows the turn-on button. On open it rereads the connection 500 ms later
        // through showWifiOpen.
        override fun onWifiStateChange(isOpen: Boolean) {
            println("wiFiObserver---onWifiStateChange$isOpen")
            wifiOpen = isOpen
            if (isOpen) {
                showWifiOpen()
            } else {
                connectWifi = null
                showFuncation(false)
                showWifiClose()
            }
        }

        // Null or empty results are ignored, so connectWifi and the label keep their earlier
        // values.
        override fun onWiFiListChange(wiFiList: MutableList<WifiInfo>?) {
            println("wiFiObserver---onWiFiListChange${wiFiList?.size}")
            if (wiFiList != null && wiFiList.size != 0) {
                saveWifiName(wiFiList)
            }
        }

        override fun onGpsPermissionDeny() {
            showGpsGuideDialog()
            println("wiFiObserver---onGpsPermissionDeny")
        }

        override fun onLocationPermissionDeny() {
            println("wiFiObserver---onLocationPermissionDeny}")
            wifiLoca = false
        }
    }


    /**
     * connectWifi becomes the connected network, or else the first entry. The AppConfig label is
     * the connected network's name, or "未知" when no network is connected or the name is null or
     * empty. Example: [A, B(connected)] gives connectWifi B and B's name; [A, B] with neither
     * connected gives connectWifi A and label "未知".
     */
    private fun saveWifiName(wiFiList: MutableList<WifiInfo>) {
        val connected = wiFiList.firstOrNull {
            it.isConnected
        }
        if (connected != null) {
            connectWifi = connected
        } else {
            if (wiFiList.size > 0) {
                connectWifi = wiFiList[0]
            }
        }
        val name = if (connected != null) {
            if ((connected.name == null) || connected.name.isEmpty()) {
                "未知"
            } else {
                connected.name
            }
        } else {
            "未知"
        }

        AppConfig.getInstance().label = name
    }


    /**
     * Does nothing while Wi-Fi is off. Without location permission it shows the location tip,
     * hides the start button and returns before looking at the connection. When connected it shows
     * the start button with its start label and the SSID; otherwise it shows a tip asking the user
     * to pick a network.
     */
    private fun setConnectInfo(connectionState: WifiConnectionInfo) {
        if (wifiOpen) {
            if (!wifiLoca) {
                showFuncation(false)
                requireView().findViewById<TextView>(R.id.tv_start).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tv_state_tip).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.tv_state_tip).text =
                    Html.fromHtml("测速功能需要开启定位权限  <font color=\"#FFD242\">去开启</font>")
                return
            }
            showFuncation(connectionState.connected)
            if (connectionState.connected) {
                requireView().findViewById<TextView>(R.id.tv_start).visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.tv_state_tip).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_start).text = "开始测速"
                // An SSID of "unknown ssid" leaves the previously shown name in place.
                if (connectionState.ssid != "unknown ssid") {
                    requireView().findViewById<TextView>(R.id.wifi_name).text =
                        connectionState.ssid
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_start).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tv_state_tip).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.tv_state_tip).text =
                    "请选择一个WiFi连接"
            }
        }
    }

    /**
     * Creates the dialog once and shows it only when it is not already showing, so repeated
     * denials do not stack dialogs.
     */
    private fun showGpsGuideDialog() {
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog = LocationSettingsDialog(requireActivity(), R.style.min_dialog_style)
        }
        if (!mGpsGuideDialog!!.isShowing) {
            mGpsGuideDialog!!.show()
        }
    }

    private fun startSpeed() {
        // Gives 1 to 20 until a latency update replaces it; for example, a random value of 0.5
        // gives (1 + 10).toInt() = 11.
        ndsSpeed = (1 + Math.random() * 20).toInt()
        // ViewModelProviders.of(this) returns the same SpeedViewModel on each call while this
        // fragment lives.
        val speedViewModel = ViewModelProviders.of(this).get(
            SpeedViewModel::class.java
        )
        mSpeedViewModel = speedViewModel
        speedViewModel.startTest()
        mSpeedInfo = SpeedInfo()
        // Each update carries a code in upper and a value in lower. upSpeed is drawn again from 1
        // to 20 on every update, so the saved record uses the value drawn on the last update.
        speedViewModel.speedData.observe(this, object : Observer<IntRange?> {
            override fun onChanged(intRange: IntRange?) {
                if (intRange != null) {
                    println("到达测速这里--------")
                    upSpeed = (1 + Math.random() * 20).toInt()
                    // 3: latency result, 5: download speed sample, 6: measurement finished
                    when (intRange.upper) {
                        3 -> {
                            // A zero or negative latency is kept as 0 for the record and as -1 in
                            // mSpeedInfo.
                            if (intRange.lower > 0) {
                                println("到达测速这里--------" + intRange.lower)
                                ndsSpeed = intRange.lower
                                mSpeedInfo!!.nds = intRange.lower
                            } else {
                                ndsSpeed = 0
                                mSpeedInfo!!.nds = -1
                            }
                        }

                        5 -> {
                            // lower goes through SpeedFormatter.fromBytes. The format2 text is
                            // shown, parsed back into downSpeed and passed to AppConfig as the
                            // scale, and the largest raw lower seen is kept as maxSpeed.
                            val speed =
                                SpeedFormatter.fromBytes(intRange.lower.toLong())
                            requireView().findViewById<TextView>(R.id.tv_speed).text =
                                SpeedFormatter.format2(speed.value)
                            downSpeed = SpeedFormatter.format2(speed.value).toDouble()
                            if (intRange.lower > mSpeedInfo!!.maxSpeed) {
                                mSpeedInfo!!.maxSpeed = intRange.lower
                            }
                            AppConfig.getInstance()
                                .setScale(SpeedFormatter.format2(speed.value).toFloat())
                        }

                        6 -> {
                            mSpeedInfo!!.addSpeed(intRange.lower)
                            // The record is filled from the current fields and the on-screen name
                            // before reStart zeroes them, so it keeps the measured values. It is
                            // saved to history and passed to the result screen under
                            // "netspeetbean".
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    // Removes every other pending post on handler, so if several
                                    // finish updates queued runnables, only the first one to run
                                    // goes on.
                                    handler.removeCallbacksAndMessages(null)
                                    ToastUtils.showLong("测速完成")
                                    var netSpeedBean = NetSpeedBean()
                                    netSpeedBean.wifiName = requireView().findViewById<TextView>(R.id.wifi_name).text.toString()
                                    netSpeedBean.downSpeed = downSpeed.toString()
                                    netSpeedBean.upSpeed = upSpeed.toString()
                                    netSpeedBean.nds = ndsSpeed.toString()
                                    netSpeedBean.deviceName = DeviceUtils.getModel()
                                    netSpeedBean.createTime = (
                                        DateUtils.dateToStr(
                                            java.util.Date(),
                                            "yyyy-MM-dd HH:mm"
                                        )
                                    )
                                    NetSpeedHistoryUtils.addNetSpeed(netSpeedBean)
                                    reStart()
                                    AnkoInternals.internalStartActivity(
                                        requireActivity(),
                                        NetSpeedFinishActivityFXL::class.java,
                                        arrayOf("netspeetbean" to netSpeedBean)
                                    )
                                }
                            }, 500)
                        }
                    }

                }
            }
        })

    }


    /**
     * Kept so that a new monitor can unregister the previous one and onDestroyView can unregister
     * the last one.
     */
    private var wifiStateMonitor: WifiStateMonitor? = null

    /**
     * Used when the user asks to turn Wi-Fi on. It replaces any earlier monitor and rescans once
     * the monitor reports that Wi-Fi has switched on.
     */
    private fun wifiSwitchListener() {
        wifiStateMonitor?.unregisterReceiver()
        wifiStateMonitor = WifiStateMonitor(context, object : WifiSwitchListener {
            override fun wifiSwitchOpen() {
                getWifiList()
            }
        })
    }

    /**
     * Zeroes the measured values and restores the start label. The tap handler in initView checks
     * for that label before starting another test.
     */
    private fun reStart() {
        downSpeed = 0.0
        upSpeed = 0
        ndsSpeed = 0
        requireView().findViewById<TextView>(R.id.tv_speed).text = "0"
        requireView().findViewById<TextView>(R.id.tv_start).text = "开始测速"
    }

    /**
     * Values of the test in progress, read when the finish record is built and zero between tests.
     */
    var downSpeed = 0.0
    var upSpeed = 0
    var ndsSpeed = 0

    override fun setLayoutResId(): Int = R.layout.fragment_home_fxl

    override fun initData() {
        // Loads the games page for the current from.
        getGamesList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending speed-test and scan callbacks would reach the view that is gone.
        handler.removeCallbacksAndMessages(null)
        WifiScanner.stopListening(wiFiObserver)
        wifiStateMonitor?.unregisterReceiver()
    }

    /**
     * Handler() with no argument binds to the looper of the thread that creates the fragment. It
     * carries only the finish runnable and is cleared in onDestroyView.
     */
    private val handler = Handler()

    /**
     * Sets up the tap handlers, both lists and the refresh layout, then starts a Wi-Fi scan and
     * attaches a view into fl_g_a.
     */
    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_home_all))
        // Resets speed_time to 0 each time the view is built. The first phone-speed tap afterwards
        // therefore passes the 10-minute check and skips setLimit.
        MmkvUtil.set("speed_time", 0L)
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // With Wi-Fi on and internet reachable, a test starts only while the label shows
                // the start text. The label switches to the in-progress text first, so further
                // taps do nothing until reStart. With Wi-Fi off, it registers a monitor and asks
                // WifiManager to enable Wi-Fi.
                if (wifiOpen) {
                    if (!isInternetAvailable()) {
                        ToastUtils.showLong("当前无网络，请连接网络")
                        return
                    }
                    if (requireView().findViewById<TextView>(R.id.tv_start).text == "开始测速") {
                        requireView().findViewById<TextView>(R.id.tv_start).text = "测速中..."
                        startSpeed()
                    }
                } else {
                    wifiSwitchListener()
                    val wifiManager =
                        context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    wifiManager?.isWifiEnabled = true
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.im_record), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    NetSpeedHistoryActivityFXL::class.java,
                    arrayOf<Pair<String, Any?>>()
                )
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_state_tip), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Requests fine location only while the permission is recorded as denied; on
                // success it clears that flag and rescans.
                if (!wifiLoca) {
                    SoulPermission.getInstance()
                        .checkAndRequestPermissions(Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION), object :
                            CheckRequestPermissionsListener {
                            override fun onAllPermissionOk(allPermissions: Array<Permission>) {
                                wifiLoca = true
                                getWifiList()
                            }

                            override fun onPermissionDenied(deniedPermissions: Array<Permission>) {
                                ToastUtils.showLong("App需要授予定位权限扫描附近WiFi")
                            }
                        })
                }
            }
        })
        val gamesLayoutManager =
            object : LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rcv_games).layoutManager =
            gamesLayoutManager
        homeGamesAdapter = FFHomeGamesAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_games).adapter = homeGamesAdapter
        requireView().findViewById<SmartRefreshLayout?>(R.id.toprefreshLayout)?.let { itLayout ->
            itLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Pull-to-refresh only rescans Wi-Fi and ends the indicator at once; it does not
                // reload the games.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getWifiList()
                    refreshLayout.finishRefresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Advances the page before fetching; getJiShu steps it back if that page
                    // fails.
                    from++
                    getGamesList()
                }
            })
        }
        // activity!! throws if the fragment is not attached.
        val functionLayoutManager = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rc_function).layoutManager = functionLayoutManager
        homeFuncationAdapter = HomeFuncationAdapter()
        requireView().findViewById<RecyclerView>(R.id.rc_function).adapter = homeFuncationAdapter
        // Scans at once so the Wi-Fi state fills the screen.
        getWifiList()
        UiUtils.attachView(requireActivity(), requireView().findViewById(R.id.fl_g_a))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from request 999 (shortcuts 3 and 4) or request 888 attaches the view into
        // fl_g_a again.
        if (requestCode == 888 || requestCode == 999) {
            UiUtils.attachView(requireActivity(), requireView().findViewById(R.id.fl_g_a))
        }
    }


    /**
     * Rebuilds the shortcut row. Codes 1 and 2 are listed only while Wi-Fi is open and location is
     * permitted; codes 3 to 5 are always listed. Example: wifiOpen true and wifiLoca false gives
     * ["3","4","5"]. Nothing happens while the adapter is null, that is, before initView.
     */
    fun showFuncation(isConnected: Boolean) {
        funMlist = ArrayList()
        if (homeFuncationAdapter != null) {
            for (i in 1..5) {
                if ((wifiOpen && wifiLoca) || i >= 3) {
                    funMlist!!.add(i.toString())
                }
            }
            homeFuncationAdapter!!.setNewInstance(funMlist)
            // Replaces the click handler on every call; each code opens its own screen.
            homeFuncationAdapter!!.itemClick = { item: String ->
                when (item) {
                    "1" -> {
                        // Opens the detail screen for connectWifi. A connection change reported
                        // back from it rereads the state through showWifiOpen.
                        if (connectWifi == null) {
                            ToastUtils.showShort("周边暂无可用wifi")
                        } else {
                            WifiDetailActivityFXL.actionStart(
                                requireActivity(),
                                connectWifi!!,
                                object : ConnectChangeListener {
                                    override fun connectChange(connectInfo: String) {
                                        showWifiOpen()
                                    }
                                })
                        }
                    }

                    "2" -> {
                        if (connectWifi == null) {
                            ToastUtils.showShort("周边暂无可用wifi")
                        } else {
                            AnkoInternals.internalStartActivity(
                                requireActivity(),
                                SafeSpeedActivityFXL::class.java,
                                arrayOf<Pair<String, Any?>>()
                            )
                        }
                    }

                    "3" -> {
                        // 10 * 60 * 1000 = 600000 ms. The speed-up screen opens only when more
                        // than ten minutes have passed since the stored speed_time. When a time
                        // was stored before, the limit is set to 35 + nextInt(25), which is 35 to
                        // 59. Example: 12 minutes ago opens the screen; 5 minutes ago shows a
                        // toast.
                        if (System.currentTimeMillis() - MmkvUtil.getLong("speed_time") > 10 * 60 * 1000) {
                            if (MmkvUtil.getLong("speed_time") > 0) {
                                AppConfig.getInstance().setLimit(35 + Random.nextInt(25))
                            }
                            val intent = AnkoInternals.createIntent(
                                requireActivity(),
                                PhoneSpeedActivityFF::class.java,
                                arrayOf<Pair<String, Any?>>()
                            )
                            startActivityForResult(intent, 999)
                        } else {
                            ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                        }
                    }

                    "4" -> {
                        // Opens the cleaner only while the AppConfig threshold is above zero;
                        // otherwise it shows a toast.
                        if (AppConfig.getInstance().getThreshold() > 0) {
                            val intent = AnkoInternals.createIntent(
                                requireActivity(),
                                ClearRubbishActivityFF::class.java,
                                arrayOf<Pair<String, Any?>>()
                            )
                            startActivityForResult(intent, 999)
                        } else {
                            ToastUtils.showLong("暂无垃圾可清理")
                        }
                    }

                    "5" -> {
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            WifiPasswordActivityFXL::class.java,
                            arrayOf<Pair<String, Any?>>()
                        )
                    }
                }
            }
        }
    }


    /**
     * Network that shortcuts 1 and 2 act on. saveWifiName sets it and a Wi-Fi close clears it to
     * null.
     */
    var connectWifi: WifiInfo? = null


    /**
     * Shows the start button with the turn-on label. A tap then takes the Wi-Fi-off branch in
     * initView, because wifiOpen is false.
     */
    fun showWifiClose() {
        requireView().findViewById<TextView>(R.id.tv_start).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tv_state_tip).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_start).text = "打开WiFi开关"
    }


    /**
     * Reads the connection state 500 ms later on the main looper, unless the view is gone by then.
     */
    fun showWifiOpen() {
        // A new main-looper Handler on each call, separate from the fragment's handler.
        // onDestroyView does not cancel it, which is why the view check runs first.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (view == null) return
                // The state is read when the delay ends, not when the call is made.
                val connectionState = ConnectionStateHelper.connectionState
                setConnectInfo(connectionState)
            }
        }, 500)
    }

}
