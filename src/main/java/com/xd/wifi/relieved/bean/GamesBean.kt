/*
 * Response envelope wrapping an AnswerBean result together with a message and a numeric status.
 */
package com.xd.wifi.relieved.bean

data class GamesBean(
    val msg: String,

    var result: AnswerBean,

    val status: Int,
)
