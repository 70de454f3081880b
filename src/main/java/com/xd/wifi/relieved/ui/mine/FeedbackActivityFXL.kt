/*
 * Feedback screen. Submit reads the trimmed content and contact, and stops with a toast when the
 * content is empty. Otherwise it fills a JZFeedbackBean with the app source, device id and version
 * and asks the view model to send it. The result comes back through the observer set in
 * startObserve, which the base class registers before initView.
 */
package com.xd.wifi.relieved.ui.mine

import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.bean.JZFeedbackBean
import com.xd.wifi.relieved.bean.base.ResultData
import com.xd.wifi.relieved.ui.base.FXLBaseVMActivity
import com.xd.wifi.relieved.util.AppUtils
import com.xd.wifi.relieved.util.RxUtils
import com.xd.wifi.relieved.util.ToastUtils
import com.xd.wifi.relieved.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Feedback form: content (required) and contact go to the server through FeedbackViewModel.
 */
class FeedbackActivityFXL : FXLBaseVMActivity<FeedbackViewModel>() {

    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_submit), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
                if (content.isEmpty()) {
                    ToastUtils.showShort("请输入反馈内容")
                    return
                }
                val bean = JZFeedbackBean()
                bean.content = content
                bean.contactInformation = findViewById<EditText>(R.id.et_contact).text.toString().trim()
                // A fixed source tag sent with every feedback.
                bean.appSource = "wffxl"
                bean.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                bean.appVersion = AppUtils.getAppVersionName()
                mViewModel.feedback(bean)
            }
        })
    }

    override fun initData() {
    }

    override fun startObserve() {
        // Success shows a toast and closes the screen. Any other result, such as Error, shows a
        // failure toast and leaves the form filled so it can be sent again.
        mViewModel.getFeedbackLiveData().observe(this) { result ->
            if (result is ResultData.Success) {
                ToastUtils.showShort("提交成功，感谢您的反馈")
                finish()
            } else {
                ToastUtils.showShort("提交失败，请稍后重试")
            }
        }
    }

    /**
     * Koin supplies the view model; the base class calls this before startObserve, so the observer
     * has a view model to use.
     */
    override fun initVM(): FeedbackViewModel = getViewModel<FeedbackViewModel>()
}
