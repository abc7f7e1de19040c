package com.to.tolib.antiemu;

/**
 * Implemented by the Unity game and handed to UnityActivity.setAntiEmuCallback.
 */
public interface IAntiEmuCallback {
    void onAntiResult(boolean isError, boolean isTaintTrackingDetected, boolean isMonkeyDetected,
                      boolean isDebugged, boolean isQEmuEnvDetected);
}
