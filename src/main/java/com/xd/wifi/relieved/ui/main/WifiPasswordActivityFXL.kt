/*
 * Shows the saved Wi-Fi name and password entries, which are stored as a JSON array under the
 * "password_list" key in MmkvUtil, and lets the user edit, delete or copy each one. initView
 * builds the RecyclerView and adapter and then calls getDataList, which parses the stored JSON
 * into the adapter. deletePass rewrites the stored array and reloads the list. Adding and editing
 * both open AddWifiPasswordActivityFXL with request code 999, and onActivityResult reloads the
 * list when that code returns.
 */
package com.xd.wifi.relieved.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.adapter.JZPasswordAdapter
import com.xd.wifi.relieved.bean.PasswordInfo
import com.xd.wifi.relieved.dialog.DeletePasswordDialogJZ
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.MmkvUtil
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import org.jetbrains.anko.internals.AnkoInternals

class WifiPasswordActivityFXL : FXLBaseActivity() {

    /**
     * Set in initView; getDataList dereferences it with !!, so nothing may call getDataList before
     * initView has run.
     */
    var adapter: JZPasswordAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_main_wifi_password
    }

    override fun initData() {


    }

    /**
     * Reads the stored list again rather than using the adapter's data, removes the first entry
     * whose id matches, saves the result and redraws. If no id matches, the same list is written
     * back unchanged.
     */
    fun deletePass(info: PasswordInfo){
        //获取本地的密码列表
        val passJson = MmkvUtil.getString("password_list")
        // The cast to MutableList is what allows remove to be called on the list Gson returns.
        val passwordList = Gson().fromJson<List<PasswordInfo>>(
            passJson,
            object : TypeToken<List<PasswordInfo>>() {}.type
        ) as MutableList<PasswordInfo>
        val find = passwordList.find { it.id == info.id }
        if (find != null){
            passwordList.remove(find)
        }
        // 将新的数据列表转换为 JSON 并保存到本地
        MmkvUtil.set("password_list", Gson().toJson(passwordList))
        getDataList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads on every return with code 999, whatever the resultCode is, so returning from a
        // cancelled add or edit also refreshes the list.
        if (requestCode == 999){
            getDataList()
        }
    }

    /**
     * Replaces the adapter's whole data set with the stored list. A missing or empty JSON string,
     * or an empty array, produces an empty list, which makes the empty view appear.
     */
    private fun getDataList(){
        //更新列表数据
        //获取本地的密码列表
        val passJson = MmkvUtil.getString("password_list")
        if (passJson.isNullOrEmpty()){
            adapter!!.setNewInstance(ArrayList())
            return
        }
        val passwordList = Gson().fromJson<List<PasswordInfo>>(
            passJson,
            object : TypeToken<List<PasswordInfo>>() {}.type
        )
        if (passwordList.isEmpty()){
            adapter!!.setNewInstance(ArrayList())
        }else{
            adapter!!.setNewInstance(passwordList as MutableList<PasswordInfo>)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        // init StatusBar
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        //创建并设置Adapter
        adapter = JZPasswordAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // This layout is shown whenever setNewInstance receives an empty list.
        adapter!!.setEmptyView(R.layout.layout_recycler_empty)
        // For example, tapping iv_delete on row 2 takes adapter.data[2]. That entry is removed
        // only if sure() fires in the dialog, and the removal matches it by id.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val info = adapter.data[position] as PasswordInfo
            when (view.id) {
                // Click Edit
                R.id.iv_edit -> {
                   //编辑界面
                    AnkoInternals.internalStartActivityForResult(
                        this, AddWifiPasswordActivityFXL::class.java, 999,
                        arrayOf(Pair("password_id", info.id))
                    )
                }
                // Click Delete
                R.id.iv_delete -> {
                    //删除弹窗
                    DeletePasswordDialogJZ(this, info.name!!).apply {
                        setOnSelectButtonListener(object :
                            DeletePasswordDialogJZ.OnSelectButtonListener {
                            override fun sure() {
                                deletePass(info)
                            }
                        })
                        show()
                    }

                }
                // Click Copy Name
                R.id.tv_name -> {
                    // Only the name is copied, as plain text, and a short toast confirms it.
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Label", info.name)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(this.application, "复制成功", Toast.LENGTH_SHORT).show()
                }
                // Click Copy Password
                R.id.tv_password -> {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The same as the name case, except that the password is what goes to the
                    // clipboard.
                    val clip = ClipData.newPlainText("Label", info.password)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(this.application, "复制成功", Toast.LENGTH_SHORT).show()
                }

            }
        }

        //添加
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_password_add),object : RxUtils.OnEvent{
            // Opens the same screen as editing with request code 999, but with id -1, so the
            // return also goes through onActivityResult.
            override fun onEventClick() {
                //跳转添加界面
                AnkoInternals.internalStartActivityForResult(this@WifiPasswordActivityFXL,
                    AddWifiPasswordActivityFXL::class.java,999,
                    arrayOf(Pair("password_id", -1))
                )
            }
        })


        // Loads the stored list once at startup; later reloads come from onActivityResult and
        // deletePass.
        getDataList()
    }

}
