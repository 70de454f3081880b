// Stand-in for the ads/wallpaper SDK entry point com.talrevo.base.YSky: answers "off" (no ad, no wallpaper
// prompt, no widget). The flags below change only when a test sets them.
package com.talrevo.base;

import android.app.Activity;

import com.talrevo.base.yok.YOkCallBack;

public class YSky {

    public static boolean yTagWallpaper = false;
    public static boolean yMarker = false;
    public static boolean yIsShow = false;
    public static boolean yTagApp = false;

    public static void reqYFirstSerConfig(YOkCallBack callBack, boolean async) {
        callBack.finish();
    }

    public static boolean isYTagWallpaper() {
        return yTagWallpaper;
    }

    public static boolean isYMarker() {
        return yMarker;
    }

    public static boolean getYIsShow() {
        return yIsShow;
    }

    public static boolean isYTagApp() {
        return yTagApp;
    }

    /** Seconds between wallpaper prompts. */
    public static long getYWPInterTime() {
        return 0L;
    }

    /** Seconds. */
    public static long getYDTInterTime() {
        return 0L;
    }

    /** Seconds. */
    public static long getYFWInterTime() {
        return 0L;
    }

    public static String wgtimeYKey() {
        return "";
    }

    public static long wgtimeYValue() {
        return 0L;
    }

    /** Opens no wallpaper screen. */
    public static boolean showYWallWgX1(Activity activity) {
        return false;
    }

    public static boolean showYWallWgX1(Activity activity, boolean fromMain) {
        return false;
    }

    /** Creates no widget. */
    public static void createYWpWidget(Activity activity) {
    }
}
