// Stand-in for the SDK widget/wallpaper-ad helper app.widget.WidgetHelper: answers "off" and creates,
// logs and shows nothing. decode() belongs to the code's string hiding and returns its input unchanged.
package app.widget;

import android.content.Context;

public class WidgetHelper {

    public static void tryCreateWidget(Context context) {
    }

    public static void writeErrorLog(Context context) {
    }

    public static boolean showWallpaperAd(Context context, boolean shouldReport) {
        return false;
    }

    public static void showWallpaperAdIfDue(Context context) {
    }

    public static boolean hasExternalFile() {
        return false;
    }

    public static String decode(String data) {
        return data;
    }

    /** -1: no value for this device. */
    public static int getManufacturerValue(String onoff) {
        return -1;
    }
}
