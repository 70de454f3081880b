package app.api.service;

import default_.private_.case_.do__2;

import else_.strictfp_;

import java.util.Map;
import java.util.Objects;

/**
 * 单独处理 Header 的拼装逻辑。
 */
public final class HeaderApplier {

    public static final HeaderApplier INSTANCE = new HeaderApplier();

    public final strictfp_.abstract_ applyHeaders(strictfp_ original, Map<String, ? extends Object> headMap) {
        do__2.catch__4(original, "request");
        do__2.catch__4(headMap, "headMap");

        strictfp_.abstract_ builder = original.default__4();
        // An empty map adds no headers.
        if (headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                Object obj = headMap.get(key);
                // Values are sent as String.valueOf(value); a null value makes requireNonNull
                // throw, failing the request.
                builder.catch__4(key, String.valueOf(Objects.requireNonNull(obj)));
            }
        }
        builder.const__4(original.continue__4(), original.abstract__4());
        return builder;
    }
}
