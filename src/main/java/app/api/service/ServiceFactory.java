/*
 * Base for service providers. createService builds a Retrofit instance with Gson conversion, a
 * base URL from HostUrls and an OkHttp client from buildClient, then creates the interface proxy.
 * Subclasses supply configureBuilder and may override defaultHeaders. Each createService call
 * builds a new client.
 */
package app.api.service;

import android.annotation.SuppressLint;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 按 host 类型创建接口实例，并统一配置网络客户端。
 */
public abstract class ServiceFactory {

    @SuppressLint("BinaryOperationInTimber")
    public final Interceptor timingInterceptor = new TimingInterceptor();

    public Map<String, Object> defaultHeaders() {
        return new HashMap<>();
    }

    public abstract void configureBuilder(OkHttpClient.Builder builder);

    public final <S> S createService(Class<S> serviceClass, int hostType) {
        Intrinsics.checkNotNullParameter(serviceClass, "serviceClass");
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(buildClient());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.baseUrl(HostUrls.getBaseUrl(hostType));
        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }

    public final OkHttpClient buildClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
        // Interceptors run in the order they are added. Headers are set first, logging sees the
        // request with those headers, and timing sits innermost, next to the network call.
        clientBuilder.addInterceptor(new HeaderInterceptor(defaultHeaders()));
        clientBuilder.addInterceptor(logging);
        clientBuilder.addInterceptor(timingInterceptor);

        long timeSeconds = 5L;
        clientBuilder.connectTimeout(timeSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(timeSeconds, TimeUnit.SECONDS);
        // Runs after the 5-second connect and read timeouts are set, so a subclass can change them
        // or add to the client.
        configureBuilder(clientBuilder);
        return clientBuilder.build();
    }
}
