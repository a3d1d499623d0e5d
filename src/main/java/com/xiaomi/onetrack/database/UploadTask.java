/*
 * Runs one upload pass on a background thread. It reads today's cached records, passes each
 * record's two string fields to the callback, and then deletes every file in the cache directory.
 */
package com.xiaomi.onetrack.database;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class UploadTask implements Runnable {
    public final UploadCallback callback;

    public UploadTask(UploadCallback uploadCallback) {
        this.callback = uploadCallback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> readRecords = RecordCache.readRecords();
            if (readRecords != null && readRecords.size() > 0) {
                for (JSONObject next : readRecords) {
                    // Called once per record, in the order the records were read from the file.
                    this.callback.onRecord(next.optString(StringDecoder2.firstClassRef(new byte[0], 187)), next.optString(StringDecoder2.firstClassRef(new byte[0], 20)));
                }
            }
            // Skipped if reading or the callback throws, so the files stay for a later pass.
            RecordCache.deleteOldFiles(true);
        } catch (Exception e) {
            Logger2.log(StringDecoder.timer(new byte[0], 35), StringDecoder.timer(new byte[0], 86) + e.toString());
        }
        // Runs whether or not an exception occurred, which lets uploadPending start another pass.
        RecordCache.setUploading(false);
    }
}
