// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common): its shipped bytecode fails the JVM's verifier.
// An analytics service is not rebuilt: nothing is initialised or sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
