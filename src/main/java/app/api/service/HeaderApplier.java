/*
 * Copies a request into a builder and sets each map entry as a header on it.
 */
package app.api.service;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;

import java.util.Map;
import java.util.Objects;

/**
 * 单独处理 Header 的拼装逻辑。
 */
public final class HeaderApplier {

    public static final HeaderApplier INSTANCE = new HeaderApplier();

    public final Request.Builder applyHeaders(Request original, Map<String, ? extends Object> headMap) {
        Intrinsics.checkNotNullParameter(original, "request");
        Intrinsics.checkNotNullParameter(headMap, "headMap");

        Request.Builder builder = original.newBuilder();
        if (headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                Object obj = headMap.get(key);
                // header() replaces any existing header with the same name. A null value throws
                // NullPointerException, and other values become text through String.valueOf, for
                // example 42 becomes "42".
                builder.header(key, String.valueOf(Objects.requireNonNull(obj)));
            }
        }
        // Sets the method and body again from the original request. With an empty map the builder
        // is an unchanged copy.
        builder.method(original.method(), original.body());
        return builder;
    }
}
