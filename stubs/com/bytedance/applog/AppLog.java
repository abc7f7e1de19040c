// Stand-in for the ByteDance AppLog analytics service, which no registry serves: it keeps the
// config, and records and logs each event with its values. It sends nothing anywhere.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final List<String> events = new ArrayList<>();
    private static InitConfig config;
    private static boolean encryptAndCompress;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        Log.d("AppLog", "init " + config + " encryptAndCompress=" + encryptAndCompress);
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    /** Records the event as "name {params}". */
    public static synchronized void onEventV3(String event, JSONObject params) {
        String record = event + " " + params;
        events.add(record);
        Log.d("AppLog", record);
    }

    public static synchronized List<String> getRecordedEvents() {
        return new ArrayList<>(events);
    }
}
