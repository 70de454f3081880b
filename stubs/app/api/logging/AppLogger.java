// Stand-in for the SDK logger app.api.logging.AppLogger.
package app.api.logging;

import android.util.Log;

public class AppLogger {

    public static void log(String message) {
        Log.d("AppLogger", message);
    }
}
