package com.xd.wifi.relieved.bean

/**
 * One entry of the password notebook, kept as a Gson list under MMKV "password_list". type 0..3 is
 * the place (company, home, shop, other).
 */
class PasswordInfo {
    var id: Int? = null
    var name: String? = null
    var password: String? = null
    var remarks: String? = null
    var type: Int? = null
}
