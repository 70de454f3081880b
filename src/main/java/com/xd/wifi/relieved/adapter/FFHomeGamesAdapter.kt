/*
 * Lists entries where at most one row at a time shows its answer. mPosition holds that row,
 * addClick moves it and refreshes only the rows involved, and convert draws either the answer or
 * the "查看答案" prompt from it.
 */
package com.xd.wifi.relieved.adapter

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.bean.BrainsBean

class FFHomeGamesAdapter : BaseQuickAdapter<BrainsBean, BaseViewHolder>(R.layout.xz) {

    /**
     * -1 means no row is revealed.
     */
    var mPosition = -1

    fun addClick(position: Int) {
        // The row shown before goes back to the button, and only the new one shows its answer.
        val previous = mPosition
        mPosition = position
        // Example: addClick(2) then addClick(5) rebinds rows 2 and 5. Calling addClick(5) again
        // rebinds row 5 twice, and it stays open.
        if (previous != -1) notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    init {
        // Registers lookAnswer for the base adapter's child-click callback.
        addChildClickViewIds(R.id.lookAnswer)
    }

    override fun convert(holder: BaseViewHolder, item: BrainsBean) {
        holder.setText(R.id.tv_title, item.content)

        if (mPosition == holder.adapterPosition){
            holder.setText(R.id.lookAnswer, item.answer)
            holder.setTextColorRes(R.id.lookAnswer, R.color.font_color_white)
            holder.setBackgroundResource(R.id.lookAnswer, R.drawable.shape_answer)
        }else{
            holder.setText(R.id.lookAnswer, "查看答案")
            holder.setTextColorRes(R.id.lookAnswer, R.color.text_3)
            holder.setBackgroundResource(R.id.lookAnswer, R.drawable.func_press)
        }
    }
}
