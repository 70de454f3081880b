// Stand-in for Umeng's analytics (com.umeng.umsdk:common): its shipped bytecode has no stack-map frames and
// fails the JVM's verifier, so it cannot run under Robolectric. An analytics service is not rebuilt: no
// event is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
