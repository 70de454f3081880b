/*
 * Adds or edits one saved Wi-Fi password entry. All entries are kept as a single JSON list of
 * `PasswordInfo` under the "password_list" key in MMKV. The intent's "password_id" selects the
 * mode: -1 opens a blank form, and any other id loads the matching stored entry into the fields.
 * Four icons set a location type from 0 to 3 and show it as selected. Saving rewrites the whole
 * list, either changing the matched entry in place or appending a new one with the next id.
 */
package com.xd.wifi.relieved.ui.main

import android.os.Bundle
import android.text.Editable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.bean.PasswordInfo
import com.xd.wifi.relieved.ui.base.FXLBaseActivity
import com.xd.wifi.relieved.util.MmkvUtil
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import com.xd.wifi.relieved.util.ToastUtils
import kotlinx.android.synthetic.main.fxl_activity_addwifi_password.*

class AddWifiPasswordActivityFXL : FXLBaseActivity() {

    override fun setLayoutId() = R.layout.fxl_activity_addwifi_password

    override fun initData() {}

    // Replaced in `initView` by the intent extra. -1 means no id was passed, so a new entry is
    // created. Any other value is the id of the stored entry to edit.
    private var password_id : Int? = 0
    // Stays -1 until a type icon is tapped or an edited entry is loaded. `saveData` refuses to
    // save while it is -1.
    private var password_type :Int? = -1

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this,rl_top)
        StatusBarUtil.darkMode(this)
        iv_back.setOnClickListener { finish() }
        password_id = intent.getIntExtra("password_id",-1)
        RxUtils.doubleClick(tv_add_password,object : RxUtils.OnEvent{
            override fun onEventClick() {
                saveData()
            }
        })
        RxUtils.doubleClick(iv_type_gs,object : RxUtils.OnEvent{
            override fun onEventClick() {
                password_type = 0
                refreshUI()
            }
        })

        RxUtils.doubleClick(iv_type_jt,object : RxUtils.OnEvent{
            override fun onEventClick() {
                password_type = 1
                refreshUI()
            }
        })

        RxUtils.doubleClick(iv_type_sc,object : RxUtils.OnEvent{
            override fun onEventClick() {
                password_type = 2
                refreshUI()
            }
        })

        RxUtils.doubleClick(iv_type_qt,object : RxUtils.OnEvent{
            override fun onEventClick() {
                password_type = 3
                refreshUI()
            }
        })
        if(password_id!=-1){
            getDataBean()
        }

    }

    // Parses the full stored list and looks up the entry whose id equals `password_id`. If the
    // list is empty or has no match, the form stays blank and the type stays -1.
    private fun getDataBean(){
        val dataStr = MmkvUtil.getString("password_list")
        if(!dataStr.isNullOrEmpty()){
            val dataList: List<PasswordInfo>? = Gson().fromJson(
                dataStr,
                object :
                    TypeToken<List<PasswordInfo>>() {}.type
            )
            val item = dataList?.find {
                it.id == password_id
            }
            if(item!=null){
                et_remarks.text = Editable.Factory.getInstance().newEditable(item.remarks)
                et_name.text = Editable.Factory.getInstance().newEditable(item.name)
                et_password.text = Editable.Factory.getInstance().newEditable(item.password)
                iv_type_gs.isSelected = (item.type == 0)
                iv_type_jt.isSelected = (item.type == 1)
                iv_type_sc.isSelected = (item.type == 2)
                iv_type_qt.isSelected = (item.type == 3)
                password_type = item.type
            }
        }
    }

    // With a type from 0 to 3, exactly one icon is selected. With -1, none are selected.
    private fun refreshUI(){
        iv_type_gs.isSelected = password_type==0
        iv_type_jt.isSelected = password_type==1
        iv_type_sc.isSelected = password_type==2
        iv_type_qt.isSelected = password_type==3
    }

    // Checks the remarks, name and password in that order, stopping at the first empty one with a
    // toast. Only after that does it require a chosen type.
    private fun saveData(){
        val remarks = et_remarks.text.toString()
        if(remarks.isEmpty()){
            ToastUtils.showLong("请输入备注")
            return
        }
        val name = et_name.text.toString()
        if(name.isEmpty()){
            ToastUtils.showLong("请输入wifi名称")
            return
        }
        val password = et_password.text.toString()
        if(password.isEmpty()){
            ToastUtils.showLong("请输入wifi密码")
            return
        }
        if(password_type!=-1){
            val data = PasswordInfo()
            data.remarks = et_remarks.text.toString()
            data.name = et_name.text.toString()
            data.password = et_password.text.toString()
            data.type = password_type
            val dataStr = MmkvUtil.getString("password_list")
            if(!dataStr.isNullOrEmpty()){
                // Gson builds an `ArrayList` for a `List` type, so the cast to `MutableList`
                // allows the entry to be appended later.
                val dataList = Gson().fromJson<List<PasswordInfo>>(dataStr,object : TypeToken<List<PasswordInfo>>() {}.type) as MutableList<PasswordInfo>
                val item = dataList.find {
                    it.id == password_id
                }
                // Editing changes the found object inside `dataList`, so serializing `dataList`
                // saves the edit with every other entry unchanged. An id that is not found in the
                // list falls through to the add path.
                if(item!=null){
                    //进行修改
                    item.remarks = data.remarks
                    item.name = data.name
                    item.password = data.password
                    item.type = data.type
                    MmkvUtil.set("password_list",Gson().toJson(dataList))
                    ToastUtils.showLong("保存成功")
                    finish()
                }else{
                    //新增
                    if(dataList.size>=30){
                        ToastUtils.showLong("最多添加30个")
                        return
                    }else{
                        // The new id is one more than the largest stored id, whatever its position
                        // in the list. For example, ids 1, 2 and 5 give 6. The `!!` requires every
                        // stored entry to have a non-null id.
                        var maxId = 0
                        dataList.forEach {
                            if(it.id!!>maxId){
                                maxId = it.id!!
                            }
                        }
                        data.id = maxId + 1
                        dataList.add(data)
                        MmkvUtil.set("password_list",Gson().toJson(dataList))
                        ToastUtils.showLong("保存成功")
                        finish()
                    }
                }
            }else{
                // When nothing is stored yet, the first entry gets id 1 and starts a new list.
                data.id = 1
                val dataList : MutableList<PasswordInfo> = arrayListOf()
                dataList.add(data)
                MmkvUtil.set("password_list",Gson().toJson(dataList))
                ToastUtils.showLong("保存成功")
                finish()
            }
        }else{
            ToastUtils.showLong("请选择wifi地点")
        }
    }
}
