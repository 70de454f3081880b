/*
 * Proceeds with the request, then reads the whole response body into a String. It returns a copy
 * of the response whose body is rebuilt from that String with the original content type. Because
 * string() consumes and closes the original body, the rebuilt body is what lets later readers
 * still read it. The whole body is held in memory.
 */
package app.api.service;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * 读取响应体后重新包装成新的响应返回。
 */
public final class TimingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");

        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long end = System.nanoTime();

        MediaType contentType = response.body() != null
                ? response.body().contentType()
                : null;
        String body = response.body() != null
                ? response.body().string()
                : null;
        Response.Builder newResponse = response.newBuilder();
        newResponse.body(body != null
                ? ResponseBody.Companion.create(body, contentType)
                : null);
        return newResponse.build();
    }
}
