// Stand-in for the ByteDance AppLog analytics SDK's config, which no registry serves: it only
// keeps the values it is given.
package com.bytedance.applog;

import java.util.LinkedHashMap;
import java.util.Map;

public class InitConfig {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public InitConfig(String appId, String channel) {
        values.put("appId", appId);
        values.put("channel", channel);
    }

    public void setUriConfig(int uriConfig) {
        values.put("uriConfig", uriConfig);
    }

    public void setImeiEnable(boolean imeiEnable) {
        values.put("imeiEnable", imeiEnable);
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        values.put("autoTrackEnabled", autoTrackEnabled);
    }

    public void setLogEnable(boolean logEnable) {
        values.put("logEnable", logEnable);
    }

    public void setEnablePlay(boolean enablePlay) {
        values.put("enablePlay", enablePlay);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
