/*
 * Binds each star entry to a row of layout yz with its icon, name and timeJ text, and shows
 * font_look only on the row matching the saved star position.
 */
package app.util.noop

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.start.HLStarBean
import com.xd.wifi.relieved.util.MmkvUtil

import com.chad.library.adapter.base.BaseQuickAdapter

class StarAdapter: BaseQuickAdapter<HLStarBean, BaseViewHolder>(R.layout.yz){

    override fun convert(holder: BaseViewHolder, item: HLStarBean) {

        // Each !! throws if iconId, name or timeJ is null.
        holder.setImageResource(R.id.hl_img,item.iconId!!)
        holder.setText(R.id.hl_title,item.name!!)
        holder.setText(R.id.tv_y,item.timeJ!!)

        // The stored star position is 1-based
        holder.setVisible(R.id.font_look,holder.adapterPosition == MmkvUtil.getInt("star_position")-1)

    }
}
