/*
 * Shows saved Wi-Fi passwords, one row per PasswordInfo, with an icon chosen by type plus the
 * remarks, name and password texts. Taps on edit, delete, name or password go to the base
 * adapter's child-click callback.
 */
package com.xd.wifi.relieved.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.bean.PasswordInfo

class JZPasswordAdapter(val activity: Activity) :
    BaseQuickAdapter<PasswordInfo, BaseViewHolder>(R.layout.y8) {

    init {
        addChildClickViewIds(R.id.iv_edit, R.id.iv_delete, R.id.tv_name, R.id.tv_password)
    }

    override fun convert(holder: BaseViewHolder, item: PasswordInfo) {
        // Types 0 to 3 each map to one icon. Any other type leaves the recycled row's previous
        // icon.
        when (item.type) {
            0 -> holder.setImageResource(R.id.password_img, R.drawable.new_yp4)
            1 -> holder.setImageResource(R.id.password_img, R.drawable.new_yp3)
            2 -> holder.setImageResource(R.id.password_img, R.drawable.new_yp2)
            3 -> holder.setImageResource(R.id.password_img, R.drawable.new_yp1)
        }
        holder.setText(R.id.dawoer, item.remarks)
        holder.setText(R.id.wifi_name, item.name)
        holder.setText(R.id.passowrd, item.password)
    }

}
