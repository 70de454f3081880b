/*
 * Mutable config record. The numeric fields default to 0 and the string fields default to null,
 * including createTime and updateTime, which are kept as strings.
 */
package com.xd.wifi.relieved.bean

class JZUpdateBean{

    var id = 0
    var type = 0

    var name :String? = null
    var channelName :String? = null
    var configKey :String? = null
    var configValue :String? = null
    var lastValues :String? = null
    var remark :String? = null
    var appSource :String? = null
    var deleted = 0
    var status = 0
    var createTime :String? = null
    var updateTime :String? = null
}
