/*
 * Maps a host type to a base URL, choosing the test or production host from the AppConfig
 * test-server flag.
 */
package app.api.service;

import app.api.position.LuckStateStore;

import kotlin.jvm.internal.Intrinsics;

/**
 * 根据开关切换到对应的 HTTP host。
 */
public final class HostUrls {

    /**
     * Only types 2, 4, 5 and 6 are known. Any other type, such as 1 or 3, leaves url null and
     * throws an UninitializedPropertyAccessException naming "host".
     */
    public static final String getBaseUrl(int hostType) {
        String url;
        switch (hostType) {
            case 2:
                if (LuckStateStore.AppConfig.instance().isTestServer()) {
                    url = "https://t-api.backend.example/";
                } else {
                    url = "https://api.backend.example/";
                }
                break;
            case 4:
                if (LuckStateStore.AppConfig.instance().isTestServer()) {
                    url = "https://t-log.backend.example/";
                } else {
                    url = "https://log.backend.example/";
                }
                break;
            case 5:
                if (LuckStateStore.AppConfig.instance().isTestServer()) {
                    url = "https://t-adlog.backend.example/";
                } else {
                    url = "https://adlog.backend.example/";
                }
                break;
            case 6:
                if (LuckStateStore.AppConfig.instance().isTestServer()) {
                    url = "https://t-device.backend.example/";
                } else {
                    url = "https://device.backend.example/";
                }
                break;
            default:
                url = null;
        }
        if (url == null) {
            Intrinsics.throwUninitializedPropertyAccessException("host");
            throw null;
        }
        // The regex matches the scheme and host prefix. When the system property relieved.host is
        // unset, the default "$0" puts the match back and the URL stays unchanged. When the
        // property is set, its value replaces that prefix and the trailing slash is kept. The
        // value is used as a replacement string, so "$" and "\" in it are treated specially.
        return url.replaceFirst("^https?://[^/]+", System.getProperty("relieved.host", "$0"));
    }
}
