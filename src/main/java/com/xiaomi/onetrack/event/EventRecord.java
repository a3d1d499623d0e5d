package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder2;

public class EventRecord {
    private static final String DEFAULT_KEY = null;
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    private String eventId;
    private String packageName;
    private String payload;
    private int retryCount;
    private String sessionId;
    private int type;
    private long timestamp;

    public EventRecord() {
        this.packageName = "";
        this.sessionId = "";
        this.payload = "";
        this.retryCount = 0;
    }

    public String getPayload() {
        return this.payload;
    }

    public int getType() {
        return this.type;
    }

    public String getEventId() {
        return this.eventId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isValid() {
        boolean valid = true;
        try {
            if (TextUtils.isEmpty(this.eventId) || TextUtils.isEmpty(this.packageName) || TextUtils.isEmpty(this.sessionId)) {
                valid = false;
            }
        } catch (Exception e) {
            String tag = StringDecoder2.firstClassRef(new byte[]{}, 63);
            String message = StringDecoder2.firstClassRef(new byte[]{}, 222);
            Logger2.i(tag, message + e.getMessage());
        }

        return valid;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
