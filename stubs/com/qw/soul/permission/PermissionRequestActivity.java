// Part of the SoulPermission stand-in (library not served by Maven Central): the screen that asks for permissions.
package com.qw.soul.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible activity: asks the system for the permissions it is started with, hands the answer to
 * the waiting listener and closes.
 */
public class PermissionRequestActivity extends Activity {
    private static final String EXTRA_NAMES = "names";
    static final int REQUEST_CODE = 1001;
    private static CheckRequestPermissionsListener pending;

    static void request(Context context, String[] names, CheckRequestPermissionsListener listener) {
        pending = listener;
        Intent intent = new Intent(context, PermissionRequestActivity.class)
                .putExtra(EXTRA_NAMES, names)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_NAMES), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        Permission[] all = new Permission[permissions.length];
        List<Permission> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int result = i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED;
            all[i] = new Permission(permissions[i], result);
            if (result != PackageManager.PERMISSION_GRANTED) refused.add(all[i]);
        }
        CheckRequestPermissionsListener listener = pending;
        pending = null;
        finish();
        if (listener == null) return;
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(all);
        } else {
            listener.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }
}
