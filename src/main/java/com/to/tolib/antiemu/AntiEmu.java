/*
 * Answers IAntiEmu's four checks from the device's own state: the debugger and debuggable flag,
 * the monkey flag, four Build fields, and whether a taint-tracking class can be loaded.
 */
package com.to.tolib.antiemu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;

/** Checks made on the device itself. */
class AntiEmu implements IAntiEmu {
    private static final String[] EMULATOR_MARKS = {"generic", "sdk", "goldfish", "ranchu", "emulator"};

    @Override
    public boolean isDebugged(Context context) {
        return Debug.isDebuggerConnected()
                || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean isMonkeyDetected() {
        return ActivityManager.isUserAMonkey();
    }

    @Override
    public boolean isEmulator(Context context) {
        for (String field : new String[]{Build.FINGERPRINT, Build.MODEL, Build.HARDWARE, Build.PRODUCT}) {
            // String.valueOf turns a null field into "null", which holds no mark; matching is by
            // substring, so a fingerprint such as "generic/sdk_gphone64/emu64x" counts on its
            // first mark.
            String value = String.valueOf(field).toLowerCase();
            for (String mark : EMULATOR_MARKS) {
                if (value.contains(mark)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean isTaintTrackingDetected(Context context) {
        try {
            // Loading succeeds only where the class exists; any other case returns false.
            Class.forName("dalvik.system.Taint");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
