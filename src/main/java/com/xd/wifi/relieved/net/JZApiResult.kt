/*
 * Wraps a server reply: apiData returns data only when code is 200 and otherwise throws
 * JZApiException.
 */
package com.xd.wifi.relieved.net

data class JZApiResult<T>(
    val code: Int,
    val message: String,
     var data: T?
) {

    fun apiData(): T? {
        if (code != 200) {
            throw JZApiException(code,message)
        }
        return data
    }


}
