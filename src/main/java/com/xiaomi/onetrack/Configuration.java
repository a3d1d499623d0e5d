/*
 * Holds six values the app supplies at setup. They are fixed at construction and read back through
 * getters, and nothing here checks them for null.
 */
package com.xiaomi.onetrack;

/**
 * What the app tells the SDK about itself.
 */
public class Configuration {
    private final String appId;
    private final String channel;
    private final String pluginId;
    private final String adEventAppId;
    /**
     * Kept exactly as the app passes it; nothing here derives it from the device's locale.
     */
    private final boolean international;
    /**
     * The run mode; APP is the only value OneTrack.Mode declares.
     */
    private final OneTrack.Mode mode;

    public Configuration(String appId, String channel, String pluginId, String adEventAppId, boolean international, OneTrack.Mode mode) {
        this.appId = appId;
        this.channel = channel;
        this.pluginId = pluginId;
        this.adEventAppId = adEventAppId;
        this.international = international;
        this.mode = mode;
    }

    public boolean isInternational() {
        return international;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }
}
