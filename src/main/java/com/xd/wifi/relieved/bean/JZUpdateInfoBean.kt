/*
 * Update info whose four fields are all nullable strings. mustUpdate is a string as well, not a
 * boolean.
 */
package com.xd.wifi.relieved.bean

class JZUpdateInfoBean{
    /**
     * 版本id
     */
    var versionId :String? = null

    /**
     * 下载地址
     */
    var downloadUrl :String? = null

    /**
     * 更新内容
     */
    var versionBody :String? = null

    /**
     * 是否强制更新
     */
    var mustUpdate :String? = null

}
