package app.api.service;

import com.talrevo.base.mode.YBJBean;
import com.talrevo.base.mode.YFingerprintBean;
import com.talrevo.base.yapi.YApiResult;

import final_.protected_.implements_;

/**
 * 网络接口定义。
 */
public interface ApiService {

    /**
     * 激活设备。
     *
     * @param params 请求参数
     */
    @final_.protected_.class__2("device/active")
    Object activateDevice(@implements_ java.util.Map<String, Object> params, default_.native_.case__2<? super YApiResult<Object>> continuation);

    /**
     * 管理激活状态。
     *
     * @param params 请求参数
     */
    @final_.protected_.class__2("device/manageActive")
    Object manageActive(@implements_ java.util.Map<String, Object> params, default_.native_.case__2<? super YApiResult<Object>> continuation);

    /**
     * 加载 luck 数据。
     *
     * @param params 请求参数
     */
    @final_.protected_.class__2("v1/luck/load")
    Object loadLuck(@implements_ java.util.Map<String, Object> params, default_.native_.case__2<? super YApiResult<String>> continuation);

    /**
     * 加载渠道配置。
     *
     * @param params 请求参数
     */
    @final_.protected_.class__2("launch/channelV1")
    Object loadChannel(@implements_ java.util.Map<String, Object> params, default_.native_.case__2<? super YApiResult<YBJBean>> continuation);

    /**
     * 获取指纹数据。
     *
     * @param params 请求参数
     */
    @final_.protected_.class__2("device/fingerprint")
    Object fetchFingerprint(@implements_ java.util.Map<String, Object> params, default_.native_.case__2<? super YApiResult<YFingerprintBean>> continuation);

    /**
     * 上报广告日志。
     *
     * @param params 请求参数
     */
    @final_.protected_.class__2("hlAdLog/report")
    Object reportHlAdLog(@implements_ java.util.Map<String, Object> params, default_.native_.case__2<? super YApiResult<Object>> continuation);

    /**
     * 上报协议点击日志。
     *
     * @param params 请求参数
     */
    @final_.protected_.class__2("device/saveTreatyClickLog")
    Object saveTreatyClickLog(@implements_ java.util.Map<String, Object> params, default_.native_.case__2<? super YApiResult<Object>> continuation);

    /**
     * 上报 s.gif 埋点。
     *
     * @param params 请求参数
     */
    @final_.protected_.class__2("s.gif")
    Object reportImage(@implements_ java.util.Map<String, Object> params, default_.native_.case__2<? super YApiResult<Object>> continuation);

}
