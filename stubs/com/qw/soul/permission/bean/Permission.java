// Stand-in for SoulPermission's com.qw.soul.permission.bean.Permission (library not served by Maven Central).
package com.qw.soul.permission.bean;

/** One permission and the answer it got (PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED). */
public class Permission {
    public final String permissionName;
    public final int grantResult;

    public Permission(String permissionName, int grantResult) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
    }
}
