/*
 * Runs the update check and feedback calls against the local server, through the view models that
 * Koin provides after app startup and, once, through RemoteDataSource directly. View model calls
 * run as coroutines in viewModelScope, so awaitResult waits for them before reading the LiveData.
 */
package com.xd.wifi.relieved

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repo.datasource.RemoteDataSource
import com.google.gson.Gson
import com.xd.wifi.relieved.bean.JZFeedbackBean
import com.xd.wifi.relieved.bean.JZUpdateInfoBean
import com.xd.wifi.relieved.bean.JZUpdateRequest
import com.xd.wifi.relieved.bean.base.ResultData
import com.xd.wifi.relieved.util.AppSizeUtils
import com.xd.wifi.relieved.util.AppUtils
import com.xd.wifi.relieved.viewmodel.FeedbackViewModel
import com.xd.wifi.relieved.viewmodel.MainViewModel
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

class NetworkTest : AppTest() {

    /**
     * Builds an update request for app source wffxl; the channel decides which version the server
     * answers.
     */
    private fun updateRequest(channel: String, key: String = "version_message_info") = JZUpdateRequest().apply {
        appSource = "wffxl"
        channelName = channel
        configKey = key
    }

    /** Runs the main looper until the view model's calls have finished, then reads the LiveData. */
    private fun <T> awaitResult(vm: ViewModel, liveData: LiveData<T>): T? {
        val deadline = System.currentTimeMillis() + 10_000
        // Loops while any child job of viewModelScope is still active, running the main looper and
        // sleeping 10 ms so work elsewhere can progress; after 10 s it stops and returns whatever
        // value is there.
        while (vm.viewModelScope.coroutineContext.job.children.any { it.isActive } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle delivers a value posted as the last job ended.
        shadowOf(Looper.getMainLooper()).idle()
        return liveData.value
    }

    private fun versionOf(vm: MainViewModel, request: JZUpdateRequest): String? {
        vm.checkUpdate(request)
        // The !! fails the test if no value arrived; configValue is itself a JSON string, parsed
        // here for versionId.
        val bean = awaitResult(vm, vm.getUpdateLiveData())!!
        assertEquals(1, bean.status)
        return Gson().fromJson(bean.configValue, JZUpdateInfoBean::class.java).versionId
    }

    @Test
    fun updateCheckTellsNewerVersionFromLatest() {
        val vm = GlobalContext.get().get<MainViewModel>()
        val installed = AppUtils.getAppVersionName()
        // The official channel is expected to offer a version newer than the installed one, the
        // huawei channel not.
        assertTrue(AppSizeUtils.isUpdata(installed, versionOf(vm, updateRequest("official"))!!))
        assertFalse(AppSizeUtils.isUpdata(installed, versionOf(vm, updateRequest("huawei"))!!))
    }

    @Test
    fun updateServerErrorTakesTheErrorPath() {
        val vm = GlobalContext.get().get<MainViewModel>()
        vm.checkUpdate(updateRequest("official", "no_such_config"))
        // On a server error the view model is expected to leave the LiveData without a value.
        assertNull(awaitResult(vm, vm.getUpdateLiveData()))

        // RemoteDataSource itself is expected to return ResultData.Error carrying the server's
        // message.
        val result = runBlocking { RemoteDataSource().getUpdateStatus(updateRequest("official", "no_such_config")) }
        assertTrue(result is ResultData.Error && result.exception.message!!.contains("配置不存在"))
    }

    @Test
    fun feedbackIsStoredByTheServer() {
        val vm = GlobalContext.get().get<FeedbackViewModel>()
        val bean = JZFeedbackBean().apply {
            content = "测速结果偏低"
            contactInformation = "13800000000"
            appSource = "wffxl"
        }
        vm.feedback(bean)
        assertTrue(awaitResult(vm, vm.getFeedbackLiveData()) is ResultData.Success)
        // feedbackType is not set on the bean, yet the stored request body is expected to carry 1.
        val stored = LocalServer.FEEDBACK.last()
        assertEquals("测速结果偏低", stored.get("content").asString)
        assertEquals("13800000000", stored.get("contactInformation").asString)
        assertEquals(1, stored.get("feedbackType").asInt)
    }
}
