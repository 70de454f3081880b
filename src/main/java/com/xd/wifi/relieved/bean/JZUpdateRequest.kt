/*
 * Config query fields channelName, configKey and appSource, all nullable and null by default.
 */
package com.xd.wifi.relieved.bean

class JZUpdateRequest{
    var channelName : String? = null

    var configKey : String? = null

    /**
     * 应用信息
     */
    var appSource : String? = null
}
