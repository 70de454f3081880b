// Stand-in for the SDK Application base com.talrevo.base.ybase.YBastApp: holds the application context
// under the three names the code reads, set as soon as the base context is attached.
package com.talrevo.base.ybase;

import android.app.Application;
import android.content.Context;

public class YBastApp extends Application {

    public static Context yApp;
    public static Context appContext;
    public static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        yApp = this;
        appContext = this;
        context = this;
    }
}
