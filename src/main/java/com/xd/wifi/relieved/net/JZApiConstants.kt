/*
 * Maps a host type code to a base URL: NEW_URL gives the debug or live address depending on
 * IS_DEBUG, and ASTRO_FORTUNE_URL gives the JiSu address.
 */
package com.xd.wifi.relieved.net

const val debugUrl = "http://app-api.example/" // 测试地址
const val newUrl = "http://app-api.example/"
const val NEW_URL = 1
const val ASTRO_FORTUNE_URL = 3
//常量模块的地址
const val BaseJiSuUrl = "https://api.jisuapi.com/";
const val IS_DEBUG = false //正式包记得勾上

 fun getHost(type: Int): String {
    lateinit var host: String
    when (type) {
        NEW_URL -> {
            if (IS_DEBUG) {
                host = debugUrl
            } else {
                //线上地址
                host = newUrl
            }
        }
        ASTRO_FORTUNE_URL -> {
            host = BaseJiSuUrl
        }

    }
    return System.getProperty("relieved.host")?.let { host.replaceFirst(Regex("^https?://[^/]+"), it) } ?: host
}
