// Stand-in for the SDK utility com.talrevo.base.ybuts.DeviceUtils.
package com.talrevo.base.ybuts;

import android.os.Build;

public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }
}
