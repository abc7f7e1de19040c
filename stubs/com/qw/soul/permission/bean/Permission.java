// Stand-in for the SoulPermission library's permission result, which no registry serves.
package com.qw.soul.permission.bean;

public class Permission {
    private final boolean granted;

    public Permission(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
