// Stand-in for the SoulPermission library's permission result, which no registry serves.
package com.qw.soul.permission.bean;

public class Permission {
    public final String permissionName;
    private final boolean granted;

    public Permission(String permissionName, boolean granted) {
        this.permissionName = permissionName;
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
