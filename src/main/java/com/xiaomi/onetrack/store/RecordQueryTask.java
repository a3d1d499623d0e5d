/*
 * Looks up one event record by key in a table reached through the ConfigCache's database helper,
 * and wraps that lookup as a Callable so it can run on an executor. queryRecord runs one selection
 * with the key as its only bound argument, reads just the first matching row into an EventRecord,
 * and derives percent from the parsed params. Any Exception during the query or parsing is logged
 * and becomes a null result, as does a missing row, and the cursor is closed on every exit path.
 */
package com.xiaomi.onetrack.store;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public class RecordQueryTask implements Callable {
    public final String key;
    public final ConfigCache store;

    /**
     * Keeps the cache whose database is queried and the key bound into the selection; neither is
     * checked for null here.
     */
    public RecordQueryTask(ConfigCache store, String key) {
        this.store = store;
        this.key = key;
    }

    public EventRecord queryRecord() throws Exception {
        Cursor cursor = null;
        EventRecord record = null;
        boolean failed = false;
        try {
            try {
                // The key goes in as a selection argument, not spliced into the SQL text, and a
                // null column list asks for every column.
                cursor = ConfigCache.getDbHelper(store).getWritableDatabase().query(AltStringDecoder.decode(new byte[]{}, 1)
                                , null, StringDecoder.decode(new byte[]{}, 187)
                                , new String[]{key}, null, null, null);
                // Indexes are looked up once by column name; a column absent from the result
                // yields -1.
                int nameIndex = cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 111));
                int paramIndex = cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 169));
                int payloadIndex = cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 161));
                int expireTimeIndex = cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 159));
                // Only the first match is read, so any further rows with the same key are ignored.
                if (cursor.moveToNext()) {
                    record = new EventRecord();
                    record.eventName = cursor.getString(nameIndex);
                    String paramStr = cursor.getString(paramIndex);
                    // A null or empty params string leaves params null, and that null is what
                    // getPercent then receives.
                    if (!TextUtils.isEmpty(paramStr)) {
                        record.params = new JSONObject(paramStr);
                    }
                    record.percent = ConfigCache.getPercent(record.params);
                    record.payload = cursor.getString(payloadIndex);
                    record.expireTime = cursor.getLong(expireTimeIndex);
                }
            } catch (Exception e) {
                failed = true;
                Logger2.log(StringDecoder.decode(new byte[]{}, 33), e.getMessage());
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(AltStringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 17));
                }
            }
            throw t;
        }
        // a failed read yields no record, even a partly filled one
        if (failed) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 82));
                }
            }
            return null;
        }
        // No matching row also returns null, so callers cannot tell a missing key from a failed
        // read.
        if (record == null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 251), AltStringDecoder.decode(new byte[]{}, 80));
                }
            }
            return null;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger2.log(AltStringDecoder.decode(new byte[]{}, 203), AltStringDecoder.decode(new byte[]{}, 111));
            }
        }
        return record;
    }

    /**
     * Executor entry point, returning the EventRecord or null as a plain Object.
     */
    @Override
    public Object call() throws Exception {
        return queryRecord();
    }
}
