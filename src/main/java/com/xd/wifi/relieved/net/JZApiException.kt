/*
 * Runtime exception that carries a server result code and its message.
 */
package com.xd.wifi.relieved.net

class JZApiException  constructor(
    var code: Int,
    override var message: String
) : RuntimeException()
