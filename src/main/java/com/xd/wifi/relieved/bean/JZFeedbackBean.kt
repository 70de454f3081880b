/*
 * Mutable feedback payload. feedbackType defaults to 1 and every other field starts as null, so
 * the caller must fill them before the payload is sent or used.
 */
package com.xd.wifi.relieved.bean

class JZFeedbackBean{
    /**
     * 反馈类型
     */
    var feedbackType : Int = 1

    /**
     * 反馈内容
     */
    var content : String? = null

    /**
     * 联系方式
     */
    var contactInformation : String? = null

    /**
     * 应用信息
     */
    var appSource :String? = null

    /**
     * 设备唯一标识
     */
    var deviceId :String? = null

    /**
     * 应用版本号
     */
    var appVersion :String? = null

}
