// Stand-in for the ByteDance AppLog analytics service, which no registry serves: it keeps the
// config and records each event with its values where a run can read them back, and logs it. It
// sends nothing anywhere.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final String TAG = "AppLog";
    private static final List<String> events = new ArrayList<>();
    private static InitConfig config;
    private static boolean encryptAndCompress;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        Log.d(TAG, "init " + config + " encryptAndCompress=" + encryptAndCompress);
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    /** Records the event as "name {params}". */
    public static synchronized void onEventV3(String event, JSONObject params) {
        String record = event + " " + params;
        events.add(record);
        Log.d(TAG, record);
    }

    public static synchronized List<String> getRecordedEvents() {
        return new ArrayList<>(events);
    }
}
