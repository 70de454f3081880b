/*
 * Holds one persistent cookie jar for every client that uses it. Cookies sit in an in-memory set
 * cache and are persisted through SharedPreferences. Both are built at class initialization from
 * YBastApp.appContext, so that context must be assigned before this class is first used.
 */
package app.api.service;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.talrevo.base.ybase.YBastApp;

/**
 * 持有 Cookie 持久化实例。
 */
public final class CookieHolder {

    public static final CookieHolder INSTANCE = new CookieHolder();

    public static final SharedPrefsCookiePersistor cookiePersistor =
            new SharedPrefsCookiePersistor(YBastApp.appContext);

    public static final PersistentCookieJar cookieJar =
            new PersistentCookieJar(new SetCookieCache(), cookiePersistor);

    public final PersistentCookieJar getCookieJar() {
        return cookieJar;
    }
}
