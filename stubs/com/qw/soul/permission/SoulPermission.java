// Stand-in for SoulPermission (com.qw.soul.permission.SoulPermission), a library not served by Maven Central.
package com.qw.soul.permission;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

/**
 * Checks permissions: all granted answers onAllPermissionOk at once; otherwise PermissionRequestActivity
 * asks the user for them and the listener gets the outcome.
 */
public class SoulPermission {
    private static SoulPermission instance;

    private SoulPermission() {
    }

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Context context = application();
        String[] names = permissions.getNames();
        Permission[] checked = new Permission[names.length];
        boolean allGranted = true;
        for (int i = 0; i < names.length; i++) {
            int result = ContextCompat.checkSelfPermission(context, names[i]);
            checked[i] = new Permission(names[i], result);
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            listener.onAllPermissionOk(checked);
        } else {
            PermissionRequestActivity.request(context, names, listener);
        }
    }

    /** The running application, as the process's ActivityThread holds it. */
    static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
