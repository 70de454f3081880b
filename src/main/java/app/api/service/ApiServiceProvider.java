/*
 * Wraps one ApiService per host type. The first getService call builds it through createService,
 * and the Kotlin lazy holder returns that same instance afterwards. configureBuilder, which
 * buildClient calls, attaches the shared persistent cookie jar to the client.
 */
package app.api.service;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

/**
 * 按 host 类型懒加载 ApiService，并为客户端配置 Cookie。
 */
public final class ApiServiceProvider extends ServiceFactory {

    public final kotlin.Lazy<ApiService> serviceHolder;

    public ApiServiceProvider(final int hostType) {
        serviceHolder = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<ApiService>() {
            @Override
            public final ApiService invoke() {
                return createService(ApiService.class, hostType);
            }
        });
    }

    @Override
    public void configureBuilder(OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.cookieJar(CookieHolder.INSTANCE.getCookieJar());
    }

    public final ApiService getService() {
        return serviceHolder.getValue();
    }
}
