/*
 * Mutable agreement settings. Every field is nullable and starts as null.
 */
package com.xd.wifi.relieved.bean

class JZAgreeConfig{
    var channel:String? = null

    var appSource:String? = null

    var protocolType:Int? = null

    var protocolUrl:String? = null
}
