// Stand-in for SoulPermission's com.qw.soul.permission.callbcak.CheckRequestPermissionsListener (library not served by Maven Central).
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {
    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
