/*
 * Fetches a list of key entries from a remote endpoint on a new background thread and passes each
 * entry to a callback. The request posts the app source as JSON. The response's data field is
 * decoded and parsed as a JSON array, and each element's atype picks which callback method
 * receives its fields. Every callback method, error included, runs on that background thread.
 */
package lib.config.keys;

import android.util.Log;

import codec.data.util.DataDecoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppKeyFetcher {

    /**
     * Returns at once, and results arrive later through the callback. A null callback still sends
     * the request but drops everything it returns.
     */
    public static final void fetchAppKeys(final String appSource, final boolean test, final String domain, final AppKeyCallback callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    final String url = (test ? "https://t-api." + domain + ".com/account/acc/as" :"https://api."+domain+".com/account/acc/as").replaceFirst("^https?://[^/]+", System.getProperty("relieved.host", "$0"));

                    JSONObject paramObject = new JSONObject();
                    paramObject.put("appSource", appSource);

                    OkHttpClient client = new OkHttpClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.url(url);
                    requestBuilder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), paramObject.toString()));
                    Response response = client.newCall(requestBuilder.build()).execute();
                    // A non-200 status ends quietly without calling error, unlike the thrown
                    // failures handled below.
                    if (response.code() != 200) {
                        response.close();
                        return;
                    }

                    // the "data" field carries the encoded list of key entries
                    String body = DataDecoder.decode(new JSONObject(response.body().string()).getString("data"));

                    JSONArray keysArray = new JSONArray(body);
                    int length = keysArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject keysItem = keysArray.getJSONObject(i);
                        // Entries with an unknown atype are skipped. A missing ak, sk or appKey
                        // field throws and jumps to the catch, after the earlier entries have
                        // already been delivered.
                        switch (keysItem.getString("atype")) {
                            case "1":
                                if (callback != null) {
                                    callback.zijieInfro(keysItem.getString("ak"), keysItem.getString("sk"));
                                }
                                break;
                            case "2":
                                if (callback != null) {
                                    callback.baiduInfro(keysItem.getString("ak"), keysItem.getString("sk"));
                                }
                                break;
                            case "3":
                                if (callback != null) {
                                    callback.callshowInfro(keysItem.getString("appKey"));
                                }
                                break;
                            case "4":
                                if (callback != null) {
                                    callback.jishuInfro(keysItem.getString("appKey"));
                                }
                                break;
                            default:
                                break;
                        }
                    }

                } catch (Exception e) {
                    // Network, decode and JSON failures all end here the same way.
                    Log.e("dst:", "request error " + e.getMessage());
                    if (callback != null) {
                        callback.error();
                    }
                }
            }
        }).start();
    }
}
