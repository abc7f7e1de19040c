// Stand-in for the ByteDance AppLog analytics SDK's config, which no registry serves: it only
// keeps the values it is given.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private boolean imeiEnable;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " uriConfig=" + uriConfig + " imeiEnable=" + imeiEnable
                + " autoTrackEnabled=" + autoTrackEnabled + " logEnable=" + logEnable + " enablePlay=" + enablePlay;
    }
}
