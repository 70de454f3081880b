/*
 * Builds the settings screen: each row gets a debounced click handler that logs an analytics
 * event, opens another activity or an agreement web page, checks for updates, or starts an account
 * flow. An update check goes from a row tap to mViewModel.checkUpdate, and the reply comes back
 * through the LiveData observed in startObserve. That reply is parsed and compared with the
 * installed version to choose between an update dialog and an up-to-date toast. The
 * agreement-revocation and two-step deregistration flows share mHandler and mGoUnlockTask, so both
 * end by revoking the agreement and popping all activities three seconds later.
 */
package com.xd.wifi.relieved.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.Observer

import app.agreement.AgreementStore
import app.agreement.AppConfig

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.jetbrains.anko.internals.AnkoInternals

import com.google.gson.Gson
import com.talrevo.base.yuts.YIActivityUtil
import com.umeng.analytics.MobclickAgent
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.bean.JZUpdateBean
import com.xd.wifi.relieved.bean.JZUpdateInfoBean
import com.xd.wifi.relieved.bean.JZUpdateRequest
import com.xd.wifi.relieved.dialog.DeleteDialogJZ
import com.xd.wifi.relieved.dialog.DeleteUserDialogJZ
import com.xd.wifi.relieved.dialog.UpdateDialogJZ
import com.xd.wifi.relieved.ui.base.FXLBaseVMActivity
import com.xd.wifi.relieved.ui.web.WebHelperYDT
import com.xd.wifi.relieved.util.AppSizeUtils
import com.xd.wifi.relieved.util.AppUtils
import com.xd.wifi.relieved.util.ChannelUtil
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.ToastUtils
import com.xd.wifi.relieved.viewmodel.MainViewModel

/**
 * The view model comes from initVM and the layout from setLayoutId; click handlers call
 * mViewModel, and startObserve reacts to what checkUpdate posts.
 */
class MineActivityFXL : FXLBaseVMActivity<MainViewModel>() {

    /**
     * Created on the first tap of the delete-user row and reused on later taps.
     */
    private var deleteUserDialog: DeleteUserDialogJZ? = null

    /**
     * First deregistration step, built with mode 0; its agree callback opens the second step.
     */
    private var unRegistAccountDialogQl: DeleteDialogJZ? = null
    /**
     * Second deregistration step, built with mode 1; its agree callback schedules the exit.
     */
    private var unRegistAccountDialogTwoQl: DeleteDialogJZ? = null
    /**
     * Holds the most recent update dialog; a new one is assigned each time a newer version is
     * reported.
     */
    private var versionDialogQl: UpdateDialogJZ? = null
    /**
     * Bound to the main looper so the delayed exit task runs on the UI thread.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())

    // Revokes the agreement and closes every open activity
    private val mGoUnlockTask = object : Runnable {
        override fun run() {
            // Clearing every pending post first means a task posted twice, say at 0 ms and 500 ms,
            // runs at 3000 ms and cancels the copy due at 3500 ms, so the exit runs once.
            mHandler.removeCallbacksAndMessages(null)
            AgreementStore.setAgreed(false)
            YIActivityUtil.getInstance().popAllActivity()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        val rlAbout: RelativeLayout = findViewById(R.id.rl_about)
        // Every row uses RxUtils.doubleClick with an OnEvent callback rather than a plain click
        // listener.
        RxUtils.doubleClick(rlAbout, object : RxUtils.OnEvent {

            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivityFXL, "gywm")
                AnkoInternals.internalStartActivity(
                    this@MineActivityFXL,
                    AboutUsActivityFXL::class.java,
                    arrayOf<Pair<String, Any?>>()
                )
            }
        })

        val rlYs: RelativeLayout = findViewById(R.id.rl_ys)
        RxUtils.doubleClick(rlYs, object : RxUtils.OnEvent {

            override fun onEventClick() {
                // The key picks which agreement page WebHelperYDT shows; the third argument is the
                // page title.
                WebHelperYDT.showWeb(
                    this@MineActivityFXL,
                    "privacy_agreement",
                    "隐私政策"
                )
            }
        })

        val rlUser: RelativeLayout = findViewById(R.id.rl_user)
        RxUtils.doubleClick(rlUser, object : RxUtils.OnEvent {

            override fun onEventClick() {
                WebHelperYDT.showWeb(
                    this@MineActivityFXL,
                    "user_agreement",
                    "用户协议"
                )
            }
        })

        val rlFb: RelativeLayout = findViewById(R.id.rl_fb)
        RxUtils.doubleClick(rlFb, object : RxUtils.OnEvent {

            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivityFXL, "yjfk")
                AnkoInternals.internalStartActivity(
                    this@MineActivityFXL,
                    FeedbackActivityFXL::class.java,
                    arrayOf<Pair<String, Any?>>()
                )
            }
        })

        val ivBack: ImageView = findViewById(R.id.iv_back)
        RxUtils.doubleClick(ivBack, object : RxUtils.OnEvent {

            override fun onEventClick() {
                finish()
            }
        })

        val rlUpdate: RelativeLayout = findViewById(R.id.rl_update)
        RxUtils.doubleClick(rlUpdate, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivityFXL, "jcgx")
                // A new request is built on each tap, using a fixed app source and config key plus
                // the channel from ChannelUtil. The result is not returned here but arrives
                // through the update LiveData.
                val updateRequest = JZUpdateRequest()
                updateRequest.appSource = "wffxl"
                updateRequest.channelName = ChannelUtil.getChannel(this@MineActivityFXL)
                updateRequest.configKey = "version_message_info"
                mViewModel.checkUpdate(updateRequest)
            }
        })

        val rlSdk: RelativeLayout = findViewById(R.id.rl_sdk)
        RxUtils.doubleClick(rlSdk, object : RxUtils.OnEvent {

            override fun onEventClick() {
                WebHelperYDT.showWeb(
                    this@MineActivityFXL,
                    "sdk_list_agreement",
                    "第三方SDK列表"
                )
            }
        })

        val rlDetailed: RelativeLayout = findViewById(R.id.rl_detailed)
        RxUtils.doubleClick(rlDetailed, object : RxUtils.OnEvent {

            override fun onEventClick() {
                WebHelperYDT.showWeb(
                    this@MineActivityFXL,
                    "detailed_list_agreement",
                    "收集个人信息明示清单"
                )
            }
        })

        val rlDelete: RelativeLayout = findViewById(R.id.rl_delete)
        RxUtils.doubleClick(rlDelete, object : RxUtils.OnEvent {

            override fun onEventClick() {
                // The dialog is created lazily once and then kept, so repeated taps show the same
                // instance.
                if (unRegistAccountDialogQl == null) {
                    unRegistAccountDialogQl = DeleteDialogJZ(this@MineActivityFXL, 0)
                }
                // The listener is set before every show, so agreeing always leads to
                // showUnRegistAccountTwo.
                unRegistAccountDialogQl!!.setSureListen(object : DeleteDialogJZ.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccountTwo()
                    }
                })
                unRegistAccountDialogQl!!.show()
            }
        })

        val rlDeleteUser: RelativeLayout = findViewById(R.id.rl_delete_user)
        RxUtils.doubleClick(rlDeleteUser, object : RxUtils.OnEvent {

            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogJZ(this@MineActivityFXL)
                }

                deleteUserDialog!!.setSureListen(object : DeleteUserDialogJZ.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(
                            this@MineActivityFXL,
                            "已撤销协议，3s后将自动退出应用",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The 3000 ms delay matches the toast's promise and lets it appear before
                        // mGoUnlockTask pops the activities.
                        mHandler.postDelayed(mGoUnlockTask, 3000)
                    }
                })

                deleteUserDialog!!.show()
            }
        })

        val cbSwitch = findViewById<CheckBox>(R.id.cb_switch)
        // The stored value is applied before the listener is attached, so this initial assignment
        // does not write back to AppConfig.
        cbSwitch.isChecked = AppConfig.getInstance().isPersonPushEnabled
        // Each toggle is saved straight to AppConfig, with no confirmation.
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { _, isChecked ->
            AppConfig.getInstance().isPersonPushEnabled = isChecked
        }
    }

    /**
     * Reached only from the first deregistration dialog's agree callback, so a user confirms twice
     * before the exit is scheduled.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl = DeleteDialogJZ(this, 1)
        }
        unRegistAccountDialogTwoQl!!.setSureListen(object : DeleteDialogJZ.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(
                    this@MineActivityFXL,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show()
                // Uses the same task and delay as the revocation path, so both flows end the same
                // way.
                mHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwoQl!!.show()
    }

    /**
     * Nothing to load up front; this screen's only server data comes from the update check.
     */
    override fun initData() {
    }


    override fun startObserve() {
        // The observer is tied to this activity's lifecycle, so results are delivered only while
        // it is active.
        mViewModel.getUpdateLiveData().observe(this, Observer<JZUpdateBean> { jzUpdateBean ->

            val updateInfoBean: JZUpdateInfoBean? =
                Gson().fromJson(jzUpdateBean.configValue, JZUpdateInfoBean::class.java)
            // Any status other than 1 is treated as up to date and shows the toast. With status 1
            // and a null versionId, neither a dialog nor a toast appears.
            if (jzUpdateBean.status == 1) {
                if (updateInfoBean?.versionId != null) {
                    // Whether AppSizeUtils.isUpdata, given the installed version name and the
                    // reported versionId, returns true decides between the update dialog and the
                    // up-to-date toast.
                    if (AppSizeUtils.isUpdata(
                            AppUtils.getAppVersionName(),
                            updateInfoBean.versionId!!
                        )
                    ) {
                        versionDialogQl = UpdateDialogJZ(
                            this@MineActivityFXL,
                            updateInfoBean.versionId!!,
                            updateInfoBean.versionBody!!,
                            updateInfoBean.downloadUrl!!,
                            updateInfoBean.mustUpdate!!
                        )
                        versionDialogQl!!.show()
                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }
        })
    }

    /**
     * The view model is resolved through Koin's getViewModel.
     */
    override fun initVM(): MainViewModel = getViewModel<MainViewModel>()

    override fun setLayoutId(): Int = R.layout.activity_mine
}
