package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.receiver.Event;
import com.xiaomi.onetrack.store.ConfigCache;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class EventBatch extends Event {
    private static final String DEFAULT_KEY = null;
    private List<EventRecord> records = null;

    public EventBatch(String eventName, String appId, String businessId, String payload) {
        try {
            this.setEventName(eventName);
            this.setInstanceId(businessId);
            this.setAppId(appId);
            this.setCreateTime(System.currentTimeMillis());
            JSONObject jsonObj = new JSONObject(payload);
            JSONObject headerObj = jsonObj.getJSONObject(StringDecoder2.firstClassRef(new byte[]{}, 179));
            this.setPayload(jsonObj);
            int eventType = ConfigCache.getInstance().getInt(eventName, businessId,
                    StringDecoder2.firstClassRef(new byte[]{}, 115), 0);
            this.setEventType(eventType);
            this.parseRecords(headerObj);
            this.removeHeaderField(headerObj);
        } catch (Exception e) {
            String tag = StringDecoder2.firstClassRef(new byte[]{}, 219);
            String message = StringDecoder2.firstClassRef(new byte[]{}, 85);
            Logger2.e(tag, message + e.toString());
        }

    }

    private void removeHeaderField(JSONObject header) {
        if (header != null) {
            if (header.has(Event.EventKeys.URLS)) {
                header.remove(Event.EventKeys.URLS);
            }

        }
    }

    public List<EventRecord> getRecords() {
        return this.records;
    }

    public void parseRecords(JSONObject headerObject) {
        if (headerObject != null) {
            try {
                JSONArray packages = headerObject.optJSONArray(Event.EventKeys.URLS);
                if (packages != null && packages.length() > 0) {
                    List<EventRecord> records = new ArrayList<>();

                    for (int i = 0; i < packages.length(); ++i) {
                        String pkg = packages.optString(i);
                        if (!TextUtils.isEmpty(pkg)) {
                            // Appends a random UUID to matching entries, with a separator chosen by their content.
                            if (pkg.contains(StringDecoder2.firstClassRef(new byte[]{}, 217))
                                    && !pkg.contains(StringDecoder.timer(new byte[]{}, 250))) {
                                if (pkg.contains(StringDecoder2.firstClassRef(new byte[]{}, 106))) {
                                    pkg = pkg + StringDecoder.timer(new byte[]{}, 205) + UUID.randomUUID().toString();
                                } else {
                                    pkg = pkg + StringDecoder.timer(new byte[]{}, 167) + UUID.randomUUID().toString();
                                }
                            }

                            EventRecord record = new EventRecord();
                            record.setPackageName(this.getEventName());
                            record.setPayload(this.getInstanceId());
                            record.setTimestamp(this.getCreateTime());
                            record.setSessionId(this.getAppId());
                            record.setEventId(pkg);
                            records.add(record);
                        }
                    }

                    this.records = records;
                }
            } catch (Throwable e) {
                String tag = StringDecoder.timer(new byte[]{}, 91);
                String message = StringDecoder.timer(new byte[]{}, 31);
                Logger2.i(tag, message + e.getMessage());
            }
        }

    }
}
