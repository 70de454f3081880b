package app.api.position

import android.text.TextUtils
import android.util.Log
import app.api.logging.AppLogger
import app.widget.WidgetHelper
import com.google.gson.Gson
import com.talrevo.base.mode.YBJBean
import com.talrevo.base.mode.YChannelSwitchBean
import com.talrevo.base.mode.YLuckRelevantEntry
import com.talrevo.base.mode.YPriceBean
import com.talrevo.base.mode.YSceneBean
import com.talrevo.base.ybase.YBastApp
import com.talrevo.base.yuts.YMmkvUtils

/**
 * 配置结构解析写入模块 (Remote Configuration Applier)
 * 功能：解码配置 JSON 数据，并将其中各项取值写入配置存储
 */
class RemoteConfigApplier {
    companion object {
        val instance = RemoteConfigApplier()
        const val tabAbstract = ""
        const val tabAssert = ""
        const val tabBreak = ""
        const val tabCase = ""
        const val tabCatch = ""
        const val tabClass = ""
        const val tabConst = ""
        const val tabContinue = ""
        const val tabDefault = ""
        const val tabDo = ""
        const val tabElse = ""
        const val tabEnum = ""
    }

    fun applyBjBean(data: YBJBean) {
        data.totalSwitch?.let {
            val num: Int = WidgetHelper.decode("").toInt()
            if (it == num) {
                if (YMmkvUtils.getLong("bt_rigst_pop_first_time") <= 0) {
                    YMmkvUtils.set("bt_rigst_pop_first_time", System.currentTimeMillis())
                    Log.e("dst:", "存储时间")
                }
                if (!data.aid.isNullOrEmpty()) {
                    YMmkvUtils.set("ji_hua_aid", data.aid)
                }
                if (!data.aidReportChannel.isNullOrEmpty()) {
                    YMmkvUtils.set("aidReportChannel", data.aidReportChannel)
                }
                LuckStateStore.AppConfig.store.totalSwitch = data.totalSwitch
                WidgetHelper.writeErrorLog(YBastApp.yApp)
            }
        }
    }

    fun applyChannelSwitch(bean: YChannelSwitchBean) {
        bean.protocolStatus?.let { LuckStateStore.AppConfig.store.protocolStatus = bean.protocolStatus }
        bean.channelSwitchStatus?.let { LuckStateStore.AppConfig.store.channelSwitchStatus = bean.channelSwitchStatus }
        bean.installStatus?.let { LuckStateStore.AppConfig.store.installStatus = bean.installStatus }
        bean.hasTagApp?.let { LuckStateStore.AppConfig.store.hasTagApp = bean.hasTagApp }
        bean.hasTagDesktop?.let { LuckStateStore.AppConfig.store.hasTagDesktop = bean.hasTagDesktop }
        bean.noTagApp?.let { LuckStateStore.AppConfig.store.noTagApp = bean.noTagApp }
        bean.noTagDesktop?.let { LuckStateStore.AppConfig.store.noTagDesktop = bean.noTagDesktop }
        bean.hasTagIcon?.let { LuckStateStore.AppConfig.store.hasTagIcon = bean.hasTagIcon }
        bean.hasTagInstall?.let { LuckStateStore.AppConfig.store.hasTagInstall = bean.hasTagInstall }
        bean.noTagIcon?.let { LuckStateStore.AppConfig.store.noTagIcon = bean.noTagIcon }
        bean.noTagInstall?.let { LuckStateStore.AppConfig.store.noTagInstall = bean.noTagInstall }
        bean.hasTagDeviceMag?.let { LuckStateStore.AppConfig.store.hasTagDeviceMag = bean.hasTagDeviceMag }
        bean.noTagDeviceMag?.let { LuckStateStore.AppConfig.store.noTagDeviceMag = bean.noTagDeviceMag }
        bean.payChannel?.let { LuckStateStore.AppConfig.store.payChannel = bean.payChannel }
        bean.hasTagWallpaper?.let { LuckStateStore.AppConfig.store.hasTagWallpaper = bean.hasTagWallpaper }
        bean.noTagWallpaper?.let { LuckStateStore.AppConfig.store.noTagWallpaper = bean.noTagWallpaper }
    }


    fun parseRemoteConfig(data: String) {
        val str = WidgetHelper.decode(data)
        if (LuckStateStore.AppConfig.store.isDebugEnabled) {
            AppLogger.log(str)
        }
        val bean = Gson().fromJson(str, YLuckRelevantEntry::class.java)
        val list = if (bean.scene.isNullOrEmpty()) null else bean.scene.toMutableList()
        applySceneList(list)

        if (bean.registPopIntervalTime != null && bean.registPopIntervalTime >= 0)
            LuckStateStore.AppConfig.store.registPopIntervalTime =
                bean.registPopIntervalTime
        if (bean.registerPopFirstTime != null && bean.registerPopFirstTime >= 0) {
            Log.e("dst:", bean.registerPopFirstTime.toString())
            LuckStateStore.AppConfig.store.registerPopFirstTimeSeconds =
                bean.registerPopFirstTime * 60
        }
        if (bean.appLuck != null && bean.appLuck.size > 0)
            PositionRepository.INSTANCE.savePositions(bean.appLuck)
        if (bean.channelSwitch != null) applyChannelSwitch(bean.channelSwitch)
        if (bean.appConfig != null) {
            try {
                if (bean.appConfig.installApp != null && !bean.appConfig.installApp.isNullOrEmpty()) {
                    // 取 "-" 之后的部分并去掉末尾 8 个字符作为包名
                    YMmkvUtils.set(
                        "key_pkg",
                        bean.appConfig.installApp.substring(
                            bean.appConfig.installApp.indexOf("-") + 1,
                            bean.appConfig.installApp.length
                        ).substring(0, bean.appConfig.installApp.substring(
                            bean.appConfig.installApp.indexOf("-") + 1,
                            bean.appConfig.installApp.length
                        ).length - 8)
                    )


                    LuckStateStore.AppConfig.store.installApp =
                        bean.appConfig.installApp
                }
            } catch (e: Exception) {
                // 格式不符时忽略
            }


            if (bean.appConfig.keyBehaviors != null && !bean.appConfig.keyBehaviors.isNullOrEmpty() && bean.appConfig.keyBehaviors != "null") {
                val entity = Gson().fromJson<YPriceBean>(
                    bean.appConfig.keyBehaviors,
                    YPriceBean::class.java
                )
                LuckStateStore.AppConfig.store.keyBehaviorPrice = entity
            }
            if (bean.appConfig.ttArpu != null && !bean.appConfig.ttArpu.isNullOrEmpty() && bean.appConfig.ttArpu != "null") {
                val entity = Gson().fromJson<YPriceBean>(
                    bean.appConfig.ttArpu,
                    YPriceBean::class.java
                )
                LuckStateStore.AppConfig.store.ttArpuPrice = entity
            }
            if (bean.appConfig.jhsbyqpz != null && !bean.appConfig.jhsbyqpz.isNullOrEmpty() && bean.appConfig.jhsbyqpz != "null") {
                LuckStateStore.AppConfig.store.jhsbyqpz = bean.appConfig.jhsbyqpz
            }
        }
    }


    fun applySceneList(sceneList: MutableList<YSceneBean>?) {
        sceneList?.forEach {
            if (it.tab == WidgetHelper.decode(tabAbstract)) {
                if (!TextUtils.isEmpty(it.onoff)) {
                    val switch = WidgetHelper.getManufacturerValue(it.onoff)
                    if (switch != -1) {
                        LuckStateStore.AppConfig.store.abstractOnOff = switch
                    }
                }
                if (!TextUtils.isEmpty(it.valueStr)) {
                    val parts = it.valueStr.split("_")
                    if (parts.size == 3) {
                        LuckStateStore.AppConfig.store.abstractPart0 = parts[0].toInt()
                        LuckStateStore.AppConfig.store.abstractPart1 = parts[1]
                        LuckStateStore.AppConfig.store.abstractPart2 = parts[2]
                    }
                }
            } else if (it.tab == WidgetHelper.decode(tabAssert)) {
                if (!TextUtils.isEmpty(it.onoff)) {
                    val switch = WidgetHelper.getManufacturerValue(it.onoff)
                    if (switch != -1) {
                        LuckStateStore.AppConfig.store.assertOnOff = switch
                    }
                }
                if (!TextUtils.isEmpty(it.valueStr)) {
                    val parts = it.valueStr.split("_")
                    if (parts.size == 3) {
                        LuckStateStore.AppConfig.store.assertPart0 = parts[0].toInt()
                        LuckStateStore.AppConfig.store.assertPart2 = parts[2].toInt()
                        LuckStateStore.AppConfig.store.assertPart1 = parts[1]
                    }
                }
            } else if (it.tab == WidgetHelper.decode(tabBreak)) {
                if (!TextUtils.isEmpty(it.onoff)) {
                    val switch = WidgetHelper.getManufacturerValue(it.onoff)
                    if (switch != -1) {
                        LuckStateStore.AppConfig.store.breakOnOff = switch
                    }
                }
                if (!TextUtils.isEmpty(it.valueStr)) {
                    val parts = it.valueStr.split("_")
                    if (parts.size == 2) {
                        LuckStateStore.AppConfig.store.breakPart0 = parts[0].toInt()
                        val subParts = parts[1].split("|")
                        LuckStateStore.AppConfig.store.breakSub1 = subParts[1]
                        LuckStateStore.AppConfig.store.breakSub0 = subParts[0]
                    }
                }
            } else if (it.tab == WidgetHelper.decode(tabCase)) {
                if (!TextUtils.isEmpty(it.onoff)) {
                    val switch = WidgetHelper.getManufacturerValue(it.onoff)
                    if (switch != -1) LuckStateStore.AppConfig.store.caseOnOff = switch
                }
                if (!TextUtils.isEmpty(it.valueStr)) {
                    val parts = it.valueStr.split("_")
                    if (parts.size == 2) {
                        LuckStateStore.AppConfig.store.casePart0 = parts[0].toInt()
                        val subParts = parts[1].split("|")
                        LuckStateStore.AppConfig.store.caseSub1 = subParts[1]
                        LuckStateStore.AppConfig.store.caseSub0 = subParts[0]
                    }
                }
            } else if (it.tab == WidgetHelper.decode(tabCatch)) {
                if (!TextUtils.isEmpty(it.onoff)) {
                    val switch = WidgetHelper.getManufacturerValue(it.onoff)
                    if (switch != -1) LuckStateStore.AppConfig.store.catchOnOff = switch
                }
                if (!TextUtils.isEmpty(it.valueStr)) {
                    val parts = it.valueStr.split("_")
                    if (parts.size == 2) {
                        LuckStateStore.AppConfig.store.catchPart0 = parts[0].toInt()
                        val subParts = parts[1].split("|")
                        LuckStateStore.AppConfig.store.catchSub1 = subParts[1]
                        LuckStateStore.AppConfig.store.catchSub0 = subParts[0]
                    }
                }
            } else if (it.tab == WidgetHelper.decode(tabClass)) {
                if (!TextUtils.isEmpty(it.onoff)) {
                    val switch = WidgetHelper.getManufacturerValue(it.onoff)
                    if (switch != -1) LuckStateStore.AppConfig.store.classOnOff = switch
                }
                if (!TextUtils.isEmpty(it.valueStr)) LuckStateStore.AppConfig.store.classValue =
                    it.valueStr.toInt()
            } else if (it.tab == WidgetHelper.decode(tabConst)) {
                if (!TextUtils.isEmpty(it.valueStr)) LuckStateStore.AppConfig.store.constValue =
                    it.valueStr.toInt()
            } else if (it.tab == WidgetHelper.decode(tabContinue)) {
                if (!TextUtils.isEmpty(it.valueStr)) LuckStateStore.AppConfig.store.continueValue =
                    it.valueStr.toInt()
            } else if (it.tab == WidgetHelper.decode(tabDefault)) {
                if (!TextUtils.isEmpty(it.onoff)) {
                    val switch = WidgetHelper.getManufacturerValue(it.onoff)
                    if (switch != -1) LuckStateStore.AppConfig.store.defaultOnOff = switch
                }
            } else if (it.tab == WidgetHelper.decode(tabDo)) {
                if (!TextUtils.isEmpty(it.valueStr)) LuckStateStore.AppConfig.store.doValue =
                    it.valueStr.toInt()
            } else if (it.tab == WidgetHelper.decode(tabElse)) {
                if (!TextUtils.isEmpty(it.valueStr)) LuckStateStore.AppConfig.store.elseValue =
                    it.valueStr.toInt()
            } else if (it.tab == WidgetHelper.decode(tabEnum)) {
                if (!TextUtils.isEmpty(it.valueStr)) LuckStateStore.AppConfig.store.enumValue =
                    it.valueStr.toInt()
            }
        }
    }
}
