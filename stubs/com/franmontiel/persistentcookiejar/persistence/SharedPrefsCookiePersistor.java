// Stands in for PersistentCookieJar's SharedPrefsCookiePersistor (com.franmontiel.persistentcookiejar): keeps each
// cookie as its Set-Cookie text in the app's SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : preferences.getAll().values()) {
            String text = (String) value;
            String domain = text.replaceFirst("(?s).*\\|", "");
            Cookie cookie = Cookie.parse(new HttpUrl.Builder().scheme("http").host(domain).build(), text.substring(0, text.length() - domain.length() - 1));
            if (cookie != null) cookies.add(cookie);
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        // Saves the Set-Cookie text plus the domain under a name|domain|path key, while the
        // library saves a hex-encoded serialized cookie under a key made of scheme, domain, path
        // and name.
        for (Cookie cookie : cookies) editor.putString(key(cookie), cookie + "|" + cookie.domain());
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) editor.remove(key(cookie));
        editor.apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }
}
