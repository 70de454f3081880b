/*
 * Unchecked exception carrying a numeric code and a message. The message lives in its own field,
 * and getMessage returns it because super() leaves Throwable's message null.
 */
package app.api.service;

import kotlin.jvm.internal.Intrinsics;

/**
 * 自定义异常，携带状态码与描述。
 */
public final class ApiException extends RuntimeException {

    public int code;

    public String message;

    public ApiException(int code, String message) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
