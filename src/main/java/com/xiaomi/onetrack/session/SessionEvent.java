/*
 * Builds an Event directly from strings. It stamps the current time as createTime, parses the
 * payload text as JSON, and reads the event type from ConfigCache with a default of 1. If any step
 * throws, such as unparseable payload text, the error is logged and later fields stay unset:
 * payload null and type 0. isValid then reports false.
 */
package com.xiaomi.onetrack.session;

import com.xiaomi.onetrack.receiver.Event;
import com.xiaomi.onetrack.store.ConfigCache;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SessionEvent extends Event {
    private static final String TAG = null;

    public SessionEvent(String eventName, String appId, String instanceId, String payload) {
        try {
            setEventName(eventName);
            setInstanceId(instanceId);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            setPayload(new JSONObject(payload));
            setEventType(ConfigCache.getInstance().getInt(eventName, instanceId, StringDecoder2.firstClassRef(new byte[]{}, 248), 1));
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 43), StringDecoder2.firstClassRef(new byte[]{}, 94) + e.toString());
        }
    }
}
