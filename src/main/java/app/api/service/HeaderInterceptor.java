/*
 * Interceptor that rebuilds each request with the headers from its map through HeaderApplier, then
 * proceeds with the rebuilt request.
 */
package app.api.service;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

/**
 * 在每次请求时注入公共头部信息。
 */
public final class HeaderInterceptor implements Interceptor {
    public final Map<String, Object> headers;

    /**
     * Keeps the given map by reference, so later changes to it affect later requests.
     * ServiceFactory passes defaultHeaders(), which is empty unless overridden.
     */
    public HeaderInterceptor(Map<String, ? extends Object> headers) {
        this.headers = (Map<String, Object>) headers;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request original = chain.request();
        Intrinsics.checkNotNull(headers);
        Request.Builder builder = HeaderApplier.INSTANCE.applyHeaders(original, headers);
        Intrinsics.checkNotNull(builder);
        Response response = chain.proceed(builder.build());
        Intrinsics.checkNotNull(response);
        return response;
    }
}
