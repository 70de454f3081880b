package app.api.service;

import default_.private_.case_.do__2;

import else_.return_;

/**
 * 按 host 类型懒加载 ApiService，并为客户端配置 Cookie。
 */
public final class ApiServiceProvider extends ServiceFactory {

    public final default_.catch__2<ApiService> serviceHolder;

    public ApiServiceProvider(final int hostType) {
        // The service is created inside invoke() rather than in the constructor, so an invalid
        // hostType only fails once getService is called.
        serviceHolder = default_.const__2.assert__3(new default_.private_.break_.abstract_<ApiService>() {
            @Override
            public final ApiService invoke() {
                return createService(ApiService.class, hostType);
            }
        });
    }

    @Override
    public void configureBuilder(return_.abstract_ builder) {
        do__2.catch__4(builder, "builder");
        // Every client from this provider uses the shared cookie jar, so cookies are shared across
        // all host types.
        builder.catch__4(CookieHolder.INSTANCE.getCookieJar());
    }

    public final ApiService getService() {
        return serviceHolder.getValue();
    }
}
