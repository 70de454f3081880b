/*
 * Entry for a multi-type list adapter, where itemType selects the view type. toString prints
 * itemId==itemType, for example "3==1".
 */
package com.xd.wifi.relieved.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class FinishBean(override val itemType: Int) : MultiItemEntity {

    var itemId: Int? = null
    var pos: String? = null

    override fun toString(): String {
        return "$itemId==$itemType"
    }
}
