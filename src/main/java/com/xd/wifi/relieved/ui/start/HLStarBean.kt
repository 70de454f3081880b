package com.xd.wifi.relieved.ui.start

/**
 * One star sign: iconId is its icon drawable, time the date range shown on the fortune page and timeJ
 * the short range shown in the sign list.
 */
class HLStarBean(
    var iconId: Int?,
    var name: String?,
    var time: String?,
    var timeJ: String?
)
