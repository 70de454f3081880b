/*
 * Pairs an integer tag with an integer value that defaults to zero.
 */
package com.xd.wifi.relieved.ui.chargeup.bean

class KLUserBeanMsg(var tag: Int, var data: Int = 0) {

}
