package app.api.service;

import default_.private_.case_.do__2;

import else_.private_;
import else_.strictfp_;
import else_.switch_;

import java.io.IOException;
import java.util.Map;

/**
 * 在每次请求时注入公共头部信息。
 */
public final class HeaderInterceptor implements private_ {
    public final Map<String, Object> headers;

    public HeaderInterceptor(Map<String, ? extends Object> headers) {
        // The map is kept as passed, so later changes to it show up in subsequent requests.
        this.headers = (Map<String, Object>) headers;
    }

    @Override
    public switch_ intercept(private_.abstract_ chain) throws IOException {
        do__2.catch__4(chain, "chain");
        strictfp_ original = chain.assert__3();
        do__2.break__3(headers);
        // Every outgoing request is rebuilt with the common headers before it proceeds.
        strictfp_.abstract_ builder = HeaderApplier.INSTANCE.applyHeaders(original, headers);
        do__2.break__3(builder);
        switch_ response = chain.abstract__4(builder.assert__3());
        do__2.break__3(response);
        return response;
    }
}
