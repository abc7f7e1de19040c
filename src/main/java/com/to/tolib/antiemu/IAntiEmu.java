/*
 * The four device checks that AntiEmuFactory hands out through one shared instance.
 */
package com.to.tolib.antiemu;

import android.content.Context;

public interface IAntiEmu {
    boolean isDebugged(Context context);

    boolean isMonkeyDetected();

    boolean isEmulator(Context context);

    boolean isTaintTrackingDetected(Context context);
}
