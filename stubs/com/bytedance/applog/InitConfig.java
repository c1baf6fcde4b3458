/*
 * Stand-in for the AppLog analytics SDK's config. Not the real SDK.
 */
package com.bytedance.applog;

public class InitConfig {

    private final String aid;
    private final String channel;
    private boolean enablePlay;
    private int uriConfig;
    private boolean imeiEnable = true;
    private boolean autoTrackEnabled;
    private boolean logEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public InitConfig setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
        return this;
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
}
