package lib.config.keys;

import android.util.Log;

import codec.data.util.DataDecoder;

import else_.protected_;
import else_.return_;
import else_.strictfp_;
import else_.super_;
import else_.switch_;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppKeyFetcher {

    /**
     * Returns at once; the request and every callback run on a new background thread, not the
     * caller's.
     */
    public static final void fetchAppKeys(final String appSource, final boolean test, final String domain, final AppKeyCallback callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    final String url = test ? "https://t-api." + domain + ".com/account/acc/as" :"https://api."+domain+".com/account/acc/as";

                    JSONObject paramObject = new JSONObject();
                    paramObject.put("appSource", appSource);

                    return_ client = new return_();
                    strictfp_.abstract_ requestBuilder = new strictfp_.abstract_();
                    requestBuilder.abstract__4("Content-Type", "application/json");
                    requestBuilder.else__3(url);
                    requestBuilder.continue__4(super_.abstract__4.assert__3(protected_.class__4.assert__3("application/json; charset=utf-8"), paramObject.toString()));
                    switch_ response = client.abstract__4(requestBuilder.assert__3()).import__2();
                    // Any value other than 200 ends quietly, without calling error().
                    if (response.import__2() != 200) {
                        return;
                    }

                    // the "data" field carries the encoded list of key entries
                    String body = DataDecoder.decode(new JSONObject(response.assert__3().string()).getString("data"));

                    JSONArray keysArray = new JSONArray(body);
                    int length = keysArray.length();
                    for (int i = 0; i < length; i++) {
                        // Entries are reported in array order; a missing field throws and stops
                        // the remaining ones.
                        JSONObject keysItem = keysArray.getJSONObject(i);
                        // atype picks the callback: "1" and "2" pass ak and sk, "3" and "4" pass
                        // appKey; others are skipped.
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
                    // Any failure calls error(), though callbacks for earlier entries have already
                    // run. callback may be null.
                    Log.e("dst:", "request error " + e.getMessage());
                    if (callback != null) {
                        callback.error();
                    }
                }
            }
        }).start();
    }
}
