/*
 * Makes the feedback and update calls to the NEW_URL server. Each public method runs its request
 * method inside safeApiCall. The request method turns the response code into a ResultData.
 */
package app.repo.datasource

import com.xd.wifi.relieved.bean.JZFeedbackBean
import com.xd.wifi.relieved.bean.JZUpdateBean
import com.xd.wifi.relieved.bean.JZUpdateRequest
import com.xd.wifi.relieved.bean.base.ResultData
import com.xd.wifi.relieved.net.NEW_URL
import com.xd.wifi.relieved.net.RetrofitClientJZ
import com.xd.wifi.relieved.util.safeApiCall

import java.io.IOException

class RemoteDataSource {
    suspend fun feedback(bean: JZFeedbackBean): ResultData<String> = safeApiCall {
        requestFeedback(bean)
    }
    suspend fun getUpdateStatus(request: JZUpdateRequest): ResultData<JZUpdateBean> = safeApiCall {
        updateStatus(request)
    }

    suspend fun requestFeedback(bean: JZFeedbackBean): ResultData<String> {
        // A new RetrofitClientJZ is built on every call, so no client is shared between requests.
        val feedService = RetrofitClientJZ(NEW_URL).service
        val feedbackResult = feedService.getFeedResult(bean)

        // Only code 200 counts as success. Any other code gives an Error whose message is the
        // fixed text with the server message appended directly, with no separator.
        return if (feedbackResult.code == 200) {
            ResultData.Success(feedbackResult.data)
        } else {
            ResultData.Error(IOException("Failed to get feedback" + feedbackResult.message))
        }
    }

    suspend fun updateStatus(request: JZUpdateRequest): ResultData<JZUpdateBean> {
        val updateService = RetrofitClientJZ(NEW_URL).service
        val updateResult = updateService.getUpdate(request)

        // The same rule as for feedback applies here: 200 wraps data in Success. Any other code
        // gives an IOException starting with "Failed to ".
        return if (updateResult.code == 200) {
            ResultData.Success(updateResult.data)
        } else {
            ResultData.Error(IOException("Failed to " + updateResult.message))
        }

    }
}
