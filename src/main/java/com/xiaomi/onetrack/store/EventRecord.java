/*
 * Holds one stored event row: its name, parsed JSON params, raw payload, a percent value and an
 * expiry time, with a toString that joins these fields between decoded label strings and quote
 * marks.
 */
package com.xiaomi.onetrack.store;

import org.json.JSONObject;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public class EventRecord {
    public String eventName;
    public JSONObject params;
    public String payload;
    /**
     * Not read from a column; RecordQueryTask fills it from params through ConfigCache.getPercent.
     */
    public long percent;
    public long expireTime;

    @Override
    public String toString() {
        return AltStringDecoder.decode(new byte[]{}, 165) +
                eventName + "'" + StringDecoder.decode(new byte[]{}, 135) +
                percent + AltStringDecoder.decode(new byte[]{}, 237) +
                expireTime + AltStringDecoder.decode(new byte[]{}, 201) +
                payload + "'" + AltStringDecoder.decode(new byte[]{}, 156) +
                params + "'}";
    }
}
