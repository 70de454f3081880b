// Stand-in for SoulPermission's com.qw.soul.permission.bean.Permissions (library not served by Maven Central).
package com.qw.soul.permission.bean;

/** The permission names of one request. */
public class Permissions {
    private final String[] names;

    private Permissions(String[] names) {
        this.names = names;
    }

    public static Permissions build(String... names) {
        return new Permissions(names);
    }

    public String[] getNames() {
        return names;
    }
}
