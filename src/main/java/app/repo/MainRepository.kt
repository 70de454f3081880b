/*
 * Asks the remote data source for update status using the given request, and hands the ResultData
 * it gets back to the caller as is.
 */
package app.repo

import com.xd.wifi.relieved.bean.JZUpdateBean
import com.xd.wifi.relieved.bean.JZUpdateRequest
import com.xd.wifi.relieved.bean.base.ResultData

import app.repo.datasource.RemoteDataSource

class MainRepository(private val dataSource: RemoteDataSource) {
    suspend fun getUpdate(request: JZUpdateRequest): ResultData<JZUpdateBean> {
        val result = dataSource.getUpdateStatus(request)
        if (result is ResultData.Success) {
        }
        return result
    }
}
