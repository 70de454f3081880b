/*
 * Sends a feedback bean to the remote data source and returns its ResultData to the caller
 * unchanged, whether it is a success or an error.
 */
package app.repo

import com.xd.wifi.relieved.bean.JZFeedbackBean
import com.xd.wifi.relieved.bean.base.ResultData

import app.repo.datasource.RemoteDataSource

class FeedbackRepository(private val dataSource: RemoteDataSource) {
    suspend fun feedback(bean: JZFeedbackBean): ResultData<String> {
        val result = dataSource.feedback(bean)
        if (result is ResultData.Success) {
        }
        return result
    }
}
