/*
 * Builds a result-page list from FinishBean entries with two view types. Type 1 uses layout y6 and
 * gets no data here. Type 2 uses y7 and becomes a junk, temperature, speed or battery card, chosen
 * by itemId 1 to 4. Each card gets a SpanUtils headline with a random figure, a fixed icon, a
 * coloured title and a start button tinted in the same colour. Taps on start_bt reach the base
 * adapter's child-click callback, registered in init.
 */
package com.xd.wifi.relieved.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.bean.FinishBean
import com.xd.wifi.relieved.util.SpanUtils

import org.jetbrains.anko.backgroundDrawable

import java.util.Random

class JZFinishAdapter(data: MutableList<FinishBean>) :
    BaseMultiItemQuickAdapter<FinishBean, BaseViewHolder>(data) {
    init {
        // The first argument is the item type a FinishBean must report, and it selects which
        // layout is inflated for that row.
        addItemType(1, R.layout.y6)
        addItemType(2, R.layout.y7)
        addChildClickViewIds(R.id.start_bt)
    }
    override fun convert(holder: BaseViewHolder, item: FinishBean) {
        // Type 1 rows are left untouched. An itemId outside 1 to 4 leaves a type 2 row with
        // whatever its recycled views held.
        if (holder.itemViewType == 2) {
            when (item.itemId) {
                // Only the appended figure is red and bold. nextInt(500) gives 0 to 499, so the
                // size shown runs from 500 to 999 MB and changes on every rebind.
                1 -> {
                    //垃圾
                    SpanUtils.with(holder.getView(R.id.tv_title))
                        .append("发现还有")
                        .append("${Random().nextInt(500) + 500}MB")
                        .setForegroundColor(Color.parseColor("#FD1E23"))
                        .setBold()
                        .append("垃圾未清理")
                        .create()
                    holder.setImageResource(R.id.item_img, R.drawable.finsih_icon_icon_0)
                    holder.setText(R.id.item_title, "深度清理")
                    holder.setTextColor(R.id.item_title, Color.parseColor("#179EFB"))
                    val bt = holder.getView<TextView>(R.id.start_bt)
                    // The tint applies to the button's current background, which is then set back
                    // on the button. A button with no background skips tinting and only gets its
                    // new label.
                    val drawable = bt.background
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, Color.parseColor("#179EFB"))
                        bt.backgroundDrawable = drawable
                    }
                    bt.text = "立即清理"
                }
                // The temperature is nextInt(20)+20, so 20 to 39 degrees, shown red and bold
                // between the two fixed phrases.
                2 -> {
                    //CPU
                    SpanUtils.with(holder.getView(R.id.tv_title))
                        .append("警告！手机温度")
                        .append("${Random().nextInt(20) + 20}°C")
                        .setForegroundColor(Color.parseColor("#FD1E23"))
                        .setBold()
                        .append("，请尽快降温")
                        .create()
                    holder.setImageResource(R.id.item_img, R.drawable.finsih_icon_icon_1)
                    holder.setText(R.id.item_title, "手机降温")
                    holder.setTextColor(R.id.item_title, Color.parseColor("#1096FA"))
                    val bt = holder.getView<TextView>(R.id.start_bt)
                    val drawable = bt.background
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, Color.parseColor("#1096FA"))
                        bt.backgroundDrawable = drawable
                    }
                    bt.text = "立即降温"
                }
                // The percentage is nextInt(7)+20, so 20 to 26. It is appended last, with no text
                // after it.
                3 -> {
                    //网络
                    SpanUtils.with(holder.getView(R.id.tv_title))
                        .append("发现您手机卡顿！点击立马提速")
                        .append("${Random().nextInt(7) + 20}%")
                        .setForegroundColor(Color.parseColor("#FD1E23"))
                        .setBold()
                        .create()
                    holder.setImageResource(R.id.item_img, R.drawable.finsih_icon_icon_2)
                    holder.setText(R.id.item_title, "网络加速")
                    holder.setTextColor(R.id.item_title, Color.parseColor("#947EFE"))
                    val bt = holder.getView<TextView>(R.id.start_bt)
                    val drawable = bt.background
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, Color.parseColor("#947EFE"))
                        bt.backgroundDrawable = drawable
                    }
                    bt.text = "立即加速"
                }
                // Here the count comes first. It is 2 to 6, from nextInt(5)+2, and is red but not
                // bold.
                4->{
                    //省电
                    SpanUtils.with(holder.getView(R.id.tv_title))
                        .append("${Random().nextInt(5) + 2}个")
                        .setForegroundColor(Color.parseColor("#FD1E23"))
                        .append("应用正在耗电")
                        .create()
                    holder.setImageResource(R.id.item_img, R.drawable.finsih_icon_icon_3)
                    holder.setText(R.id.item_title, "一键省电")
                    holder.setTextColor(R.id.item_title, Color.parseColor("#11D5E2"))
                    val bt = holder.getView<TextView>(R.id.start_bt)
                    val drawable = bt.background
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, Color.parseColor("#11D5E2"))
                        bt.backgroundDrawable = drawable
                    }
                    bt.text = "立即处理"
                }
            }
        }
    }
}
