/*
 * Shows a result screen whose texts depend on the "from_statu" intent extra: 5 fills in fixed
 * texts for the security check, and 6 shows the AppConfig scale in MB/S along with a bandwidth
 * figure from getNet. initView then sets up a vertical RecyclerView backed by JZFinishAdapter. It
 * adds one FinishBean(1), which carries the pos chosen for that case, only when both YSky checks
 * pass. The back icon and the back key both close the screen.
 */
package com.xd.wifi.relieved.ui.main

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrevo.base.YSky
import app.agreement.AppConfig
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.adapter.JZFinishAdapter
import com.xd.wifi.relieved.bean.FinishBean
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.StatusBarUtil

class FinishActivityFXL : FXLBaseActivity() {

    var yDTFinishAdapter : JZFinishAdapter? = null
    /**
     * Stays null unless the extra is 5 or 6, and must be set before the list at the end of
     * initView is built, because the bean copies it then.
     */
    var pos : String ? = null

    override fun setLayoutId(): Int {
       return R.layout.jz_activity_finish
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        var mRlComtop = findViewById<RelativeLayout>(R.id.rl_com_title)
        StatusBarUtil.setPaddingSmart(this, mRlComtop)

        // The default 1 matches no branch, so the texts keep their layout values and pos stays
        // null.
        var intExtra = intent.getIntExtra("from_statu", 1)
        when (intExtra) {
            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "安全测试"
                findViewById<TextView>(R.id.tv_finish_context).text = "检测完成"
                findViewById<TextView>(R.id.tv_style_ok).text = "该网络未发生安全隐患"
                pos = "XzS/IMBFzLtVeP9RvrJveg=="
            }

            6 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "网络测速"
                findViewById<TextView>(R.id.tv_finish_context).text = AppConfig.getInstance().scale.toString() + "MB/S"
                findViewById<TextView>(R.id.tv_style_ok).text = "相当于" + getNet() + "MB带宽"
                pos = "w6USpPRuAQBoJbsfyFpfsg=="
            }
        }

        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = linearLayoutManager
        // The adapter starts empty and only gets rows through addData below.
        yDTFinishAdapter = JZFinishAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recycle_view).adapter = yDTFinishAdapter

        yDTFinishAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as FinishBean
            when (view.id) {
                R.id.tv_common_title -> {
                    when(item.itemId){

                    }

                }
            }
        }


        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
                this@FinishActivityFXL.finish()
        }

        val list = ArrayList<FinishBean>()
        // If either check is false the list stays empty and addData adds no rows.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            val bean = FinishBean(1)
            bean.pos = pos
            list.add(bean)
        }
        yDTFinishAdapter?.addData(list)

    }

    /**
     * Maps scale to a bandwidth figure, each range taking its lower bound, e.g. 10 and 15 give 100
     * and 75 gives 500. 0 or less and 150 or more give 0.
     */
    private fun getNet(): Int{
        var result = 0
         var netMb = AppConfig.getInstance().scale
        if (netMb > 0 && netMb < 10){
            result = 50
        }else if (netMb >= 10 && netMb < 20){
            result = 100
        }else if (netMb >= 20 && netMb < 50){
            result = 200
        }else if (netMb >= 50 && netMb < 100){
            result = 500
        }else if (netMb >= 100 && netMb < 150){
            result = 1000
        }
        return result;
    }



    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The back key is consumed here: finish is called and true is returned, so super never
        // sees the event.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
