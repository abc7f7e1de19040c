/*
 * Initializes the SoulPermission library with this application at process start, then calls
 * skipOldRom(true) on it.
 */
package com.caldator.osmonster;

import com.qw.soul.permission.SoulPermission;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SoulPermission.init(this);
        SoulPermission.skipOldRom(true);
    }
}
