/*
 * Client for a single host type that creates its service lazily on first access and gives the
 * client CookieHolder's cookie jar.
 */
package com.xd.wifi.relieved.net

import app.api.service.CookieHolder
import okhttp3.OkHttpClient

class RetrofitClientJZ  constructor(type: Int) : JZBaseRetrofitClient() {
    val service by lazy { getService(JZApiService::class.java,type) }
    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieHolder.cookieJar)
    }
}
