// Stand-in for the SDK utility com.talrevo.base.ybuts.LogUtils.
package com.talrevo.base.ybuts;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {

    public static void e(Object... contents) {
        Log.e("LogUtils", Arrays.toString(contents));
    }
}
