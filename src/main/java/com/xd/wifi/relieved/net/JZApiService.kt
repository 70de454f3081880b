/*
 * Declares Retrofit endpoints as suspend functions, so they must be called from coroutines. The
 * three JZApiResult calls take JSON bodies or none, and callers unwrap them through apiData. The
 * last two return beans directly and send map parameters. The host they reach depends on the type
 * given to getService.
 */
package com.xd.wifi.relieved.net

import com.xd.wifi.relieved.bean.GamesBean
import com.xd.wifi.relieved.bean.JZAgreeConfig
import com.xd.wifi.relieved.bean.JZFeedbackBean
import com.xd.wifi.relieved.bean.JZUpdateBean
import com.xd.wifi.relieved.bean.JZUpdateRequest
import com.xd.wifi.relieved.ui.start.AstroFortuneBean
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface JZApiService {

    /**
     * 应用升级更新
     */

    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body body: JZUpdateRequest): JZApiResult<JZUpdateBean>



    /**
     * 用户意见反馈
     */

    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body body: JZFeedbackBean): JZApiResult<String>


    //获取协议配置
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): JZApiResult<List<JZAgreeConfig>>

    /**
     * JvmSuppressWildcards keeps the map value type as plain Any in the Java signature so Retrofit
     * accepts it, and each entry becomes a query parameter.
     */
    @GET("jzw/search")
    suspend fun getGamesList( @QueryMap map: Map<String,@JvmSuppressWildcards Any>) : GamesBean

    /**
     * FormUrlEncoded is required for FieldMap, and each map entry is sent as a form field in the
     * request body.
     */
    @FormUrlEncoded
    @POST("astro/fortune")
    suspend fun getAstroFortune(@FieldMap params: Map<String, @JvmSuppressWildcards Any>):AstroFortuneBean
}
