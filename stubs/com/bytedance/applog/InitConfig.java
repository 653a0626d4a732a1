/*
 * Stand-in for ByteDance AppLog's init config (an analytics service, not served here): holds what
 * it is given, with only the members that com.zennetra.tracker.ByteDanceTrack calls.
 */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    boolean imeiEnable;
    boolean autoTrackEnabled;
    boolean logEnable;
    boolean enablePlay;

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
        return "appId=" + appId + " channel=" + channel + " uriConfig=" + uriConfig + " imei=" + imeiEnable
                + " autoTrack=" + autoTrackEnabled + " log=" + logEnable + " play=" + enablePlay;
    }
}
