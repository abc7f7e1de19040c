package com.to.tolib.os;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads the device's own ids through the platform. An id the device won't give comes back as an
 * empty string, so the arrays keep their shape.
 */
public class DeviceIdUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** IMEI and ANDROID_ID. */
    public static String[] GetDeviceId(Context context) {
        return new String[]{getImei(), getAndroidId()};
    }

    /** IMEI, serial number, Wi-Fi MAC and ANDROID_ID. */
    public static String[] GetAllDeviceIds(Context context) {
        return new String[]{getImei(), getSerial(), getMac(), getAndroidId()};
    }

    private static boolean granted(String permission) {
        return appContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String orEmpty(String id) {
        return id == null ? "" : id;
    }

    @SuppressLint("HardwareIds")
    private static String getImei() {
        if (!granted(Manifest.permission.READ_PHONE_STATE)) return "";
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            return orEmpty(tm.getImei());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    private static String getSerial() {
        if (!granted(Manifest.permission.READ_PHONE_STATE)) return "";
        try {
            return orEmpty(Build.getSerial());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    private static String getMac() {
        if (!granted(Manifest.permission.ACCESS_WIFI_STATE)) return "";
        try {
            WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            return orEmpty(wm.getConnectionInfo().getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId() {
        return orEmpty(Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
