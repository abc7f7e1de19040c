package com.to.tolib.antiemu;

/** Implemented by the Unity game. */
public interface IAntiEmuCallback {
    void onAntiResult(boolean isError, boolean isTaintTrackingDetected, boolean isMonkeyDetected,
                      boolean isDebugged, boolean isQEmuEnvDetected);
}
