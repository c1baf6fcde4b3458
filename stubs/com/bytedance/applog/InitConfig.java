/*
 * Stand-in for the AppLog analytics SDK's config. Only the app id and channel show in what the
 * stand-in keeps; it sends nothing, so the other settings have no effect. Not the real SDK.
 */
package com.bytedance.applog;

public class InitConfig {

    private final String aid;
    private final String channel;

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
        return this;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean imeiEnable) {
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
    }

    public void setLogEnable(boolean logEnable) {
    }
}
