/*
 * Builds Retrofit services over an OkHttp client that adds common headers, basic logging and an
 * interceptor that buffers the body. Subclasses adjust the client in handleBuilder, which runs
 * after the defaults, so they can override them. getService pairs that client with a Gson
 * converter and the base URL from getHost(type).
 */
package com.xd.wifi.relieved.net

import android.annotation.SuppressLint
import app.api.service.HeaderInterceptor
import com.xd.wifi.relieved.util.AppUtils
import com.xd.wifi.relieved.util.DeviceUtils
import com.xd.wifi.relieved.util.MmkvUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

abstract class JZBaseRetrofitClient {

    /**
     * Reads the whole body into a string and rebuilds the response around a new body, because
     * string() consumes the original stream and later readers would otherwise get nothing.
     */
    @SuppressLint("BinaryOperationInTimber")
    private val mLoggingInterceptor = Interceptor { chain ->
        val request = chain.request()
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        val t1 = System.nanoTime()//请求发起的时间
        val response =
            chain.proceed(request)//从上一级等到了response
        val t2 = System.nanoTime()//收到响应的时间
        //这里不能直接使用response.body.toString()
        //否则拿不到数据
        val mediaType = response.body?.contentType()
        val content = response.body?.string()
        response.newBuilder()
            .body(
                content?.toResponseBody(mediaType)
            ).build()
    }
    /**
     * The getter builds a new client on each access, and getCommonHeadParams is evaluated at that
     * moment, so reqtime is the build time of that client.
     */
    private val client: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
            val interceptor = HttpLoggingInterceptor()
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
            //为builder添加一个拦截器、
            builder.addInterceptor(HeaderInterceptor(getCommonHeadParams()))
            builder.addInterceptor(interceptor)
            // OkHttp runs interceptors in the order added: headers first, then logging, then the
            // buffering one, which sits closest to the network.
            builder.addInterceptor(mLoggingInterceptor)

            builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            handleBuilder(builder)
            return builder.build()
        }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    open fun getCommonHeadParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["brand"] = DeviceUtils.getManufacturer().lowercase()
        params["reqtime"] = System.currentTimeMillis()
        params["reqAppSource"] = "wffxl"
        // Strips dots from the version name and parses it, so 1.2.3 becomes 123. A name with
        // non-digits throws NumberFormatException.
        params["appver"] = AppUtils.getAppVersionName().replace(".", "").toInt()
        params["reqimei"] = ""
        params["channel"] = MmkvUtil.getString("dst_chl")?:""
        return params
    }
    fun <S> getService(serviceClass: Class<S>, type: Int): S {
        val builder = Retrofit.Builder().client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(type))
        return builder
            .build().create(serviceClass)
    }

    companion object {
        const val TIME_OUT = 5
    }
}
