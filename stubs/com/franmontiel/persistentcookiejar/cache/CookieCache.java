// Stands in for PersistentCookieJar's CookieCache (com.franmontiel.persistentcookiejar): the in-memory cookie store.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookieCache {
    void addAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    List<Cookie> all();
}
