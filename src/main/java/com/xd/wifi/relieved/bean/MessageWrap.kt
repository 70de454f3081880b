package com.xd.wifi.relieved.bean

/** EventBus event carrying a message key. */
class MessageWrap(val message: String)
