/*
 * Binds each NetSpeedBean to one item_netspeed_history row by copying its creation time, download
 * speed, upload speed and nds strings into the matching text views.
 */
package com.xd.wifi.relieved.ui.netspeed

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.wifi.relieved.R

class NetSpeedHistoryAdapter(val activity: Activity) :
    BaseQuickAdapter<NetSpeedBean, BaseViewHolder>(R.layout.item_netspeed_history) {
    override fun convert(holder: BaseViewHolder, item: NetSpeedBean) {
        holder.setText(R.id.tv_create_time,item.createTime)
        holder.setText(R.id.tv_down_speed,item.downSpeed)
        holder.setText(R.id.tv_up_speed,item.upSpeed)
        holder.setText(R.id.tv_nds,item.nds)
    }
}
