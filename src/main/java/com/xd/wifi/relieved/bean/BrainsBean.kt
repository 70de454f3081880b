/*
 * Immutable content and answer pair, the item type of AnswerBean.list.
 */
package com.xd.wifi.relieved.bean

data class BrainsBean (
    val content: String,
    val answer: String,
)
