/*
 * Carries one event from another app as six values fixed at construction, read back by getters
 * without checks or conversion.
 */
package com.xiaomi.onetrack.api;

/**
 * An event another app hands to the SDK, with who sent it.
 */
public class ApiEvent {
    private final String eventName;
    private final String userId;
    private final String userType;
    /**
     * A long timestamp whose unit and clock are set by the sender; nothing here converts it.
     */
    private final long eventTime;
    /**
     * appId and channel describe the sending app, as the caller supplies them.
     */
    private final String appId;
    private final String channel;

    public ApiEvent(String eventName, String userId, String userType, long eventTime, String appId, String channel) {
        this.eventName = eventName;
        this.userId = userId;
        this.userType = userType;
        this.eventTime = eventTime;
        this.appId = appId;
        this.channel = channel;
    }

    public String getEventName() {
        return eventName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
