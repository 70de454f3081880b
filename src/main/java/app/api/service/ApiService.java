package app.api.service;

import com.talrevo.base.mode.YBJBean;
import com.talrevo.base.mode.YFingerprintBean;
import com.talrevo.base.yapi.YApiResult;

import retrofit2.http.Body;

/**
 * 网络接口定义。
 */
public interface ApiService {

    /**
     * 激活设备。
     *
     * @param params 请求参数
     */
    @retrofit2.http.POST("device/active")
    Object activateDevice(@Body java.util.Map<String, Object> params, kotlin.coroutines.Continuation<? super YApiResult<Object>> continuation);

    /**
     * 管理激活状态。
     *
     * @param params 请求参数
     */
    @retrofit2.http.POST("device/manageActive")
    Object manageActive(@Body java.util.Map<String, Object> params, kotlin.coroutines.Continuation<? super YApiResult<Object>> continuation);

    /**
     * 加载 luck 数据。
     *
     * @param params 请求参数
     */
    @retrofit2.http.POST("v1/luck/load")
    Object loadLuck(@Body java.util.Map<String, Object> params, kotlin.coroutines.Continuation<? super YApiResult<String>> continuation);

    /**
     * 加载渠道配置。
     *
     * @param params 请求参数
     */
    @retrofit2.http.POST("launch/channelV1")
    Object loadChannel(@Body java.util.Map<String, Object> params, kotlin.coroutines.Continuation<? super YApiResult<YBJBean>> continuation);

    /**
     * 获取指纹数据。
     *
     * @param params 请求参数
     */
    @retrofit2.http.POST("device/fingerprint")
    Object fetchFingerprint(@Body java.util.Map<String, Object> params, kotlin.coroutines.Continuation<? super YApiResult<YFingerprintBean>> continuation);

    /**
     * 上报广告日志。
     *
     * @param params 请求参数
     */
    @retrofit2.http.POST("hlAdLog/report")
    Object reportHlAdLog(@Body java.util.Map<String, Object> params, kotlin.coroutines.Continuation<? super YApiResult<Object>> continuation);

    /**
     * 上报协议点击日志。
     *
     * @param params 请求参数
     */
    @retrofit2.http.POST("device/saveTreatyClickLog")
    Object saveTreatyClickLog(@Body java.util.Map<String, Object> params, kotlin.coroutines.Continuation<? super YApiResult<Object>> continuation);

    /**
     * 上报 s.gif 埋点。
     *
     * @param params 请求参数
     */
    @retrofit2.http.POST("s.gif")
    Object reportImage(@Body java.util.Map<String, Object> params, kotlin.coroutines.Continuation<? super YApiResult<Object>> continuation);

}
