package com.xd.wifi.relieved.ui.start

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.noop.StarAdapter
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.MmkvUtil

/**
 * Lists the twelve signs (the stored one marked); a pick stores its 1-based "star_position" and
 * returns to ConstellationFragment, which reloads on request 999.
 */
class QHStarSelectActivityHLWC : FXLBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_star_select_hlwc
    }

    override fun initView(savedInstanceState: Bundle?) {
        val adapter = StarAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.rv_star)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setNewInstance(StarTools.getList()?.toMutableList())
        adapter.setOnItemClickListener { _, _, position ->
            MmkvUtil.set("star_position", position + 1)
            finish()
        }
    }

    override fun initData() {
    }
}
