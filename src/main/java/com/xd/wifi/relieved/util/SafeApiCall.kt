package com.xd.wifi.relieved.util

import com.xd.wifi.relieved.bean.base.ResultData

/** Runs [call]; any exception it throws becomes [ResultData.Error]. */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
