/*
 * Builds the settings screen: initView wires each row, through RxUtils.doubleClick, to opening
 * another activity, showing an agreement page through WebHelperYDT, starting an update check or
 * showing account-removal dialogs, and binds a checkbox to AppConfig's personal-push flag. The
 * update check is asynchronous: a click builds a JZUpdateRequest and calls
 * MainViewModel.checkUpdate, and the observer set in startObserve later parses the reply and shows
 * either UpdateDialogJZ or a toast. Both removal paths end by posting mGoUnlockTask on mHandler
 * with a 3000 ms delay. The removal dialogs are created on first use and kept in fields for reuse.
 */
package com.xd.wifi.relieved.ui.mine

import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import app.agreement.AgreementStore
import app.agreement.AppConfig

import com.google.gson.Gson
import com.talrevo.base.yuts.YIActivityUtil
import com.umeng.analytics.MobclickAgent
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.bean.JZUpdateInfoBean
import com.xd.wifi.relieved.bean.JZUpdateRequest
import com.xd.wifi.relieved.dialog.DeleteDialogJZ
import com.xd.wifi.relieved.dialog.DeleteUserDialogJZ
import com.xd.wifi.relieved.dialog.UpdateDialogJZ
import com.xd.wifi.relieved.ui.base.FXLBaseVMFragment
import com.xd.wifi.relieved.ui.web.WebHelperYDT
import com.xd.wifi.relieved.util.AppSizeUtils
import com.xd.wifi.relieved.util.AppUtils
import com.xd.wifi.relieved.util.ChannelUtil
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.StatusBarUtil
import com.xd.wifi.relieved.util.ToastUtils
import com.xd.wifi.relieved.viewmodel.MainViewModel

import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineFragmentFXL : FXLBaseVMFragment<MainViewModel?>() {
    /**
     * First-step account-deletion dialog, built with type argument 0; its agree callback opens the
     * second-step dialog.
     */
    var unRegistAccountDialogQl: DeleteDialogJZ? = null

    /**
     * Second-step deletion dialog, built with type argument 1 inside showUnRegistAccountTwo.
     */
    var unRegistAccountDialogTwoQl: DeleteDialogJZ? = null
    /**
     * Replaced by a new instance each time the observer finds a newer version.
     */
    var versionDialogQl: UpdateDialogJZ? = null
    /**
     * Confirmation dialog for revoking the agreement; its sure callback schedules the exit task.
     */
    var deleteUserDialog: DeleteUserDialogJZ? = null
    /**
     * Bound to the main looper so the delayed exit task runs on the UI thread.
     */
    var mHandler: Handler? = Handler(Looper.getMainLooper())
    override fun setLayoutResId(): Int {
        return R.layout.fragment_me
    }

    override fun initData() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        MobclickAgent.onEvent(requireActivity(), "setting")
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_me_top))
        StatusBarUtil.darkMode(requireActivity())
        val tvVersion = requireView().findViewById<TextView>(R.id.tv_version)
        // The installed version name is prefixed with "V ", so a version name of 1.2.0 is shown as
        // "V 1.2.0".
        tvVersion.text = "V " + AppUtils.getAppVersionName()
        val rlProtect = requireView().findViewById<RelativeLayout>(R.id.rl_protect)
        // Every row on this screen registers its action through RxUtils.doubleClick with an
        // OnEvent callback rather than a plain click listener.
        RxUtils.doubleClick(rlProtect, object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(requireActivity(), ProtectActivityFXL::class.java, emptyArray())
            }
        })
        //关于我们
        val rlAbout = requireView().findViewById<RelativeLayout>(R.id.rl_about)
        RxUtils.doubleClick(rlAbout, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "gywm")
                AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivityFXL::class.java, emptyArray())
            }
        })
        //隐私政策
        val rlYs = requireView().findViewById<RelativeLayout>(R.id.rl_ys)
        RxUtils.doubleClick(rlYs, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Each agreement row passes WebHelperYDT a page key and a display title.
                WebHelperYDT.showWeb(
                    requireActivity(),
                    "privacy_agreement",
                    "隐私政策"
                )
            }
        })
        //用户协议 user_agreement
        val rlUser = requireView().findViewById<RelativeLayout>(R.id.rl_user)
        RxUtils.doubleClick(rlUser, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperYDT.showWeb(
                    requireActivity(),
                    "user_agreement",
                    "用户协议"
                )
            }
        })
        //意见反馈
        val rlFb = requireView().findViewById<RelativeLayout>(R.id.rl_fb)
        RxUtils.doubleClick(rlFb, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjfk")
                AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivityFXL::class.java, emptyArray())
            }
        })
        //检测更新
        val rlUpdate = requireView().findViewById<RelativeLayout>(R.id.rl_update)
        RxUtils.doubleClick(rlUpdate, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "jcgx")
                // The request names the app source, the install channel and the config entry to
                // read; nothing is shown here, because the reply arrives later through the
                // LiveData observed in startObserve.
                val updateRequest = JZUpdateRequest()
                updateRequest.appSource = "wffxl"
                updateRequest.channelName = ChannelUtil.getChannel(requireActivity())
                updateRequest.configKey = "version_message_info"
                // Requires mViewModel to be set by the time a row can be clicked, since the !!
                // throws NullPointerException otherwise.
                mViewModel!!.checkUpdate(updateRequest)
            }
        })

        //第三方SDK列表
        val rlSdk = requireView().findViewById<RelativeLayout>(R.id.rl_sdk)
        RxUtils.doubleClick(rlSdk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperYDT.showWeb(
                    requireActivity(),
                    "sdk_list_agreement",
                    "第三方SDK列表"
                )
            }
        })
        //个人信息收集清单
        val rlDetailed = requireView().findViewById<RelativeLayout>(R.id.rl_detailed)
        RxUtils.doubleClick(rlDetailed, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperYDT.showWeb(
                    requireActivity(),
                    "detailed_list_agreement",
                    "收集个人信息明示清单"
                )
            }
        })
        //注销账户
        val rlDel = requireView().findViewById<RelativeLayout>(R.id.rl_delete)
        RxUtils.doubleClick(rlDel, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The dialog is built only once, but its listener is set again on every click,
                // replacing the previous one.
                if (unRegistAccountDialogQl == null) {
                    unRegistAccountDialogQl = DeleteDialogJZ(
                        requireActivity(),
                        0
                    )
                }
                unRegistAccountDialogQl?.setSureListen(object : DeleteDialogJZ.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccountTwo()
                    }
                })
                unRegistAccountDialogQl?.show()
            }
        })
        val rlDelUser = requireView().findViewById<RelativeLayout>(R.id.rl_delete_user)
        RxUtils.doubleClick(rlDelUser, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogJZ(requireActivity())
                }
                deleteUserDialog?.setSureListen(object : DeleteUserDialogJZ.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(
                            requireActivity(),
                            "已撤销协议，3s后将自动退出应用",
                            Toast.LENGTH_SHORT
                        ).show()

                        // The 3000 ms delay matches the toast text. Confirming twice posts the
                        // task twice: for confirmations at 0 s and 1 s, runs fall due at 3 s and 4
                        // s, and the run at 3 s clears the handler queue, so the run at 4 s never
                        // happens.
                        mHandler!!.postDelayed(mGoUnlockTask, 3000)
                    }
                })
                deleteUserDialog?.show()
            }
        })
        val cbSwitch = requireView().findViewById<CheckBox>(R.id.cb_switch)
        // The saved state is applied before the listener is attached, so this initial assignment
        // is not written back to AppConfig.
        cbSwitch.isChecked = AppConfig.getInstance().isPersonPushEnabled
        // Each toggle writes the new state to AppConfig at once; there is no separate save step.
        requireView().findViewById<CheckBox>(R.id.cb_switch)
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                AppConfig.getInstance().isPersonPushEnabled = isChecked
            })
    }

    /**
     * Second step of account deletion, reached only from the agree callback of the first-step
     * dialog.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl = DeleteDialogJZ(
                requireActivity(),
                1
            )
        }
        // The listener is reassigned on every call; agreeing shows the toast and schedules the
        // same delayed exit as revoking the agreement.
        unRegistAccountDialogTwoQl!!.setSureListen(object : DeleteDialogJZ.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(
                    requireActivity(),
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show()

                mHandler!!.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwoQl!!.show()
    }

    //清除同意状态并关闭全部页面
    val mGoUnlockTask = Runnable {
        // Removes every pending callback and message on mHandler first, so any further queued
        // copies of this task are dropped before the agreement flag is cleared.
        mHandler!!.removeCallbacksAndMessages(null)
        AgreementStore.setAgreed(false)
        YIActivityUtil.getInstance().popAllActivity()
    }

    override fun startObserve() {
        // Observed with the fragment as lifecycle owner. configValue holds JSON text that Gson
        // maps onto JZUpdateInfoBean, and a null configValue gives a null bean.
        mViewModel?.getUpdateLiveData()?.observe(this) { updateBean ->
            val updateInfoBean: JZUpdateInfoBean? = Gson().fromJson(
                updateBean.configValue,
                JZUpdateInfoBean::class.java
            )
            // Any status other than 1 shows the up-to-date toast. With status 1, a missing bean or
            // a missing versionId shows nothing at all.
            if (updateBean.status == 1) {
                if (updateInfoBean != null && updateInfoBean.versionId != null) {
                    // A true result from AppSizeUtils.isUpdata, given the installed version name
                    // and the reported versionId, leads to the update dialog; a false result shows
                    // the up-to-date toast.
                    if (AppSizeUtils.isUpdata(
                        AppUtils.getAppVersionName(),
                        updateInfoBean.versionId!!
                    )) {
                        // Requires versionBody, downloadUrl and mustUpdate to be present in the
                        // JSON, since each is unwrapped with !!; if any one is missing, this
                        // throws before the dialog is shown.
                        versionDialogQl = UpdateDialogJZ(
                            requireActivity(), updateInfoBean.versionId!!,
                            updateInfoBean.versionBody!!, updateInfoBean.downloadUrl!!,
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
        }
    }

    override fun initVM(): MainViewModel? {
        // The ViewModel is obtained through Koin's getViewModel extension.
        return getViewModel<MainViewModel>()
    }
}
