/*
 * Draws one home-screen tile for each string key from "1" to "5", with a fixed title and icon per
 * key. Taps on the whole tile go through RxUtils.doubleClick to itemClick, which receives that
 * key.
 */
package com.xd.wifi.relieved.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.util.RxUtils

class HomeFuncationAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.xx) {

    var itemClick: ((it: String) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        val img = holder.getView<ImageView>(R.id.ku_img)

        // Any other key sets neither view, so a recycled holder keeps the title and icon of its
        // previous item.
        when (item) {
            "1" -> {
                holder.setText(R.id.tv_title, "信号强度")
                img.setImageResource(R.drawable.hu_ri)
            }
            "2" -> {
                holder.setText(R.id.tv_title, "安全测试")
                img.setImageResource(R.drawable.hu_re)
            }
            "3" -> {
                holder.setText(R.id.tv_title, "手机加速")
                img.setImageResource(R.drawable.hu_ra)
            }
            "4" -> {
                holder.setText(R.id.tv_title, "垃圾清理")
                img.setImageResource(R.drawable.hu_rt)
            }
            "5" -> {
                holder.setText(R.id.tv_title, "密码记录")
                img.setImageResource(R.drawable.hu_ry)
            }
        }

        // The listener is set again on each bind, so it carries the current key. If itemClick is
        // null, a tap does nothing.
        RxUtils.doubleClick(holder.itemView, object : RxUtils.OnEvent {
            override fun onEventClick() {
                itemClick?.invoke(item)
            }
        })



    }
}
