/*
 * Lists WifiInfo networks by SSID. The connected network is highlighted, and every other row gets
 * a signal icon by level. Tapping a row opens WifiDetailActivityFXL with that network and the
 * owning fragment.
 */
package com.xd.wifi.relieved.adapter

import android.app.Activity
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.main.WifiDetailActivityFXL
import com.xd.wifi.relieved.ui.main.WifiFragmentFXL
import com.xd.wifi.relieved.wificore.WifiInfo

class JZWifiAdapter(val activity: Activity, val wifiFragment: WifiFragmentFXL) :
    BaseQuickAdapter<WifiInfo, BaseViewHolder>(R.layout.y9) {
    /**
     * Because itemclick is lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemclick: OnItemClick
    override fun convert(holder: BaseViewHolder, item: WifiInfo) {
        holder.setText(R.id.wi_name, item.ssid())
        // Each rebind replaces the listener, so a tap always opens the row's current item.
        holder.itemView.setOnClickListener {
            WifiDetailActivityFXL.actionStart(activity, item, wifiFragment)
        }
        // The wi_con marker shows only for the connected network.
        holder.setGone(R.id.wi_con, !item.isConnected())
        if (item.isConnected()) {
            // The connected row uses a fixed icon and mainColor text, whatever its signal level.
            holder.setImageResource(R.id.qianhuawifi, R.drawable.wg_5)
            holder.setTextColor(R.id.wi_name, context.getColor(R.color.mainColor))
        } else {
            holder.setTextColor(R.id.wi_name, context.getColor(R.color.text_3))
            // Levels 1 to 4 load wifi1 to wifi4 through Glide. Any other level sets no icon, so
            // the recycled one stays.
            when (item.signalLevel()) {
                1 -> {
                    Glide.with(context).load(R.drawable.wifi1).into(holder.getView<ImageView>(R.id.qianhuawifi))
                }
                2 -> {
                    Glide.with(context).load(R.drawable.wifi2).into(holder.getView<ImageView>(R.id.qianhuawifi))

                }
                3 -> {
                    Glide.with(context).load(R.drawable.wifi3).into(holder.getView<ImageView>(R.id.qianhuawifi))

                }
                4 -> {
                    Glide.with(context).load(R.drawable.wifi4).into(holder.getView<ImageView>(R.id.qianhuawifi))
                }
            }
        }


    }
    interface OnItemClick{
        fun onClick()
    }
}
