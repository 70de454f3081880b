/*
 * Paged result with total and page fields held as strings, plus an optional BrainsBean list.
 */
package com.xd.wifi.relieved.bean

data class AnswerBean (
    val total: String,
    val pagenum: String,
    val pagesize: String,

    var list:MutableList<BrainsBean>? = null
)
