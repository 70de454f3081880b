package app.api.service;

import android.annotation.SuppressLint;

import default_.private_.case_.do__2;

import else_.private_;
import else_.return_;

import final_.instanceof_;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 按 host 类型创建接口实例，并统一配置网络客户端。
 */
public abstract class ServiceFactory {

    /**
     * One instance per factory, shared by every client this factory builds.
     */
    @SuppressLint("BinaryOperationInTimber")
    public final private_ timingInterceptor = new TimingInterceptor();

    public Map<String, Object> defaultHeaders() {
        return new HashMap<>();
    }

    public abstract void configureBuilder(return_.abstract_ builder);

    /**
     * Every call builds a fresh client. The base URL comes from HostUrls, so an unknown hostType
     * fails here.
     */
    public final <S> S createService(Class<S> serviceClass, int hostType) {
        do__2.catch__4(serviceClass, "serviceClass");
        instanceof_.assert_ builder = new instanceof_.assert_();
        builder.class__4(buildClient());
        builder.abstract__4(final_.private_.abstract_.abstract_.class__4());
        builder.assert__3(HostUrls.getBaseUrl(hostType));
        instanceof_ retrofit = builder.case__4();
        return retrofit.assert__3(serviceClass);
    }

    public final return_ buildClient() {
        return_.abstract_ clientBuilder = new return_.abstract_();
        else_.transient_.abstract_ logging = new else_.transient_.abstract_(null, 1, null);
        logging.assert__3(else_.transient_.abstract_.abstract__2.BASIC);
        // The header interceptor is added ahead of the logging and timing ones.
        clientBuilder.abstract__4(new HeaderInterceptor(defaultHeaders()));
        clientBuilder.abstract__4(logging);
        clientBuilder.abstract__4(timingInterceptor);

        // Both timeouts are 5 seconds. configureBuilder runs afterwards, so a subclass can
        // override them.
        long timeSeconds = 5L;
        clientBuilder.case__4(timeSeconds, TimeUnit.SECONDS);
        clientBuilder.transient__2(timeSeconds, TimeUnit.SECONDS);
        configureBuilder(clientBuilder);
        return clientBuilder.break__3();
    }
}
