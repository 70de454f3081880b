/*
 * Lists the saved speed-test history and lets the user clear it. initView sets up the status bar
 * and back button, wires the delete icon to a confirmation dialog, attaches the adapter with its
 * empty layout, then loads the data. getDataList reads the stored list, toggles the delete icon
 * and hands the list to the adapter. It is called again after clearing, so the empty layout shows
 * at once.
 */
package com.xd.wifi.relieved.ui.netspeed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.dialog.DeleteNetSpeedDialogJZ
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import kotlinx.android.synthetic.main.fxl_activity_netspeed_history.*

class NetSpeedHistoryActivityFXL : FXLBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.fxl_activity_netspeed_history
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_main_top)
        ImmersionBar.with(this).apply {
            // Passing false keeps light status-bar icons over this screen's header.
            statusBarDarkFont(false)
            init()
        }
        iv_back.setOnClickListener {
            finish()
        }
        RxUtils.doubleClick(iv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                DeleteNetSpeedDialogJZ(this@NetSpeedHistoryActivityFXL).run {
                    setOnSelectButtonListener(object :
                        DeleteNetSpeedDialogJZ.OnSelectButtonListener {
                        // Storage is cleared before the reload, so the list the adapter receives
                        // is empty.
                        override fun sure() {
                            NetSpeedHistoryUtils.removeAll()
                            getDataList()
                        }
                    })
                    show()
                }
            }
        })
        adapter = NetSpeedHistoryAdapter(this@NetSpeedHistoryActivityFXL)
        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_view.adapter = adapter
        adapter!!.setEmptyView(R.layout.layout_recycler_empty)
        getDataList()
    }

    // The delete icon is hidden whenever there is nothing to delete; adapter?. skips the update if
    // initView has not yet assigned the adapter.
    fun getDataList() {
        var data = NetSpeedHistoryUtils.getHistoryList()
        if (data.isEmpty()) {
            iv_delete.visibility = View.GONE
        } else {
            iv_delete.visibility = View.VISIBLE
        }
        adapter?.setNewInstance(data)

    }

    var adapter: NetSpeedHistoryAdapter? = null
}
