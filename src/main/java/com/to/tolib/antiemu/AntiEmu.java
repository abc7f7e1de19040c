package com.to.tolib.antiemu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;

/**
 * Checks made on the device itself: debugger, monkey, emulator build and TaintDroid.
 */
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
            String value = field == null ? "" : field.toLowerCase();
            for (String mark : EMULATOR_MARKS) {
                if (value.contains(mark)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean isTaintTrackingDetected(Context context) {
        try {
            Class.forName("dalvik.system.Taint");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
