// Stand-in for the SoulPermission library, which no registry serves: the members this app calls,
// checking the app's real permission state.
package com.qw.soul.permission;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.qw.soul.permission.bean.Permission;

public class SoulPermission {
    private static final SoulPermission instance = new SoulPermission();
    private static Application application;
    private static boolean skipOldRom;
    private static boolean debug;

    public static void init(Application app) {
        application = app;
    }

    /** Before Android 6 permissions come with the install, so a skipped old ROM counts as granted. */
    public static void skipOldRom(boolean skip) {
        skipOldRom = skip;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static SoulPermission getInstance() {
        if (application == null) throw new IllegalStateException("SoulPermission.init was not called");
        return instance;
    }

    public Permission checkSinglePermission(String permissionName) {
        boolean granted = (skipOldRom && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                || application.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
        if (debug) Log.d("SoulPermission", permissionName + " granted: " + granted);
        return new Permission(granted);
    }
}
