/*
 * Stores whether the user has agreed as a boolean in the app_config preferences; it is false until
 * set.
 */
package app.agreement

import com.xd.wifi.relieved.util.SPUtils

object AgreementStore {
    fun isAgreed(): Boolean = SPUtils.getInstance("app_config").getBoolean("agreement_status", false)
    fun setAgreed(agreed: Boolean) = SPUtils.getInstance("app_config").put("agreement_status", agreed)
}
