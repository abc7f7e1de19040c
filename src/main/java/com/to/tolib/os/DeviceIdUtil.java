/*
 * Reads device ids through the application context that init stores, so init must run before any
 * getter; the context parameters go unused. Each id passes through read, which checks the id's
 * permission first and turns a denial, a null or a runtime failure into an empty string.
 */
package com.to.tolib.os;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.function.Supplier;

/** The device's own ids; one the device won't give is "", so the arrays keep their shape. */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceIdUtil {
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context, not the one passed in, for every later read.
        appContext = context.getApplicationContext();
    }

    /** IMEI and ANDROID_ID. */
    public static String[] GetDeviceId(Context context) {
        return new String[]{getImei(), getAndroidId()};
    }

    /** IMEI, serial number, Wi-Fi MAC and ANDROID_ID. */
    public static String[] GetAllDeviceIds(Context context) {
        // Order is IMEI, serial, MAC, ANDROID_ID; with READ_PHONE_STATE denied and Wi-Fi state
        // granted, this gives ["", "", mac, androidId].
        return new String[]{getImei(), read(Manifest.permission.READ_PHONE_STATE, Build::getSerial),
                read(Manifest.permission.ACCESS_WIFI_STATE,
                        () -> appContext.getSystemService(WifiManager.class).getConnectionInfo().getMacAddress()),
                getAndroidId()};
    }

    private static String getImei() {
        return read(Manifest.permission.READ_PHONE_STATE, () -> appContext.getSystemService(TelephonyManager.class).getImei());
    }

    private static String getAndroidId() {
        return read(null, () -> Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static String read(String permission, Supplier<String> id) {
        // A null permission means none is needed, as for ANDROID_ID.
        if (permission != null && appContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return "";
        try {
            String value = id.get();
            return value == null ? "" : value;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
