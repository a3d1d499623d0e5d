/*
 * Keeps pending tracker records as a JSON array mirrored in the SETTINGS preferences file under
 * "records". `init` reloads the array and `dispatch` appends one record and saves the whole array.
 * `uploadPending` copies the records under the lock, sends the copy on the executor, and on a 200
 * drops only the entries it sent, keeping any appended meanwhile. The `uploading` flag lets one
 * upload run at a time. `postEvent` sends a single record directly, with no caching or retry.
 */
package app.cache.sync;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.config.HttpClientManager;
import app.config.loader.PrefsStore2;
import app.internal.task.exec.ExecutorManager;
import app.ui.LogHandler.app.ComponentProvider;
import com.xiaomi.onetrack.util.Logger2;

/**
 * The remote event tracker's local cache: records kept in the store until an upload to the tracker's server
 * (setting {@link ComponentProvider#KEY_SERVER_URL}) answers 200; a failed upload keeps them for the next one.
 */
public class SyncCache {
    private static final String TAG = "SyncCache";
    private static final String KEY_RECORDS = "records";
    private static SyncCache instance;
    private JSONArray records = new JSONArray();
    private boolean uploading = false;

    public static synchronized SyncCache getInstance() {
        if (instance == null) {
            instance = new SyncCache();
        }
        return instance;
    }

    // Reads the records left from earlier runs.
    public synchronized void init(Context ctx) {
        String saved = PrefsStore2.getString(ComponentProvider.SETTINGS, KEY_RECORDS, "");
        try {
            // Empty or unparsable saved text starts again with an empty array instead of failing.
            records = TextUtils.isEmpty(saved) ? new JSONArray() : new JSONArray(saved);
        } catch (JSONException e) {
            records = new JSONArray();
        }
    }

    // Caches one record.
    public synchronized void dispatch(String event, String json) {
        records.put(record(event, json));
        PrefsStore2.saveString(ComponentProvider.SETTINGS, KEY_RECORDS, records.toString());
    }

    public synchronized int countRecords() {
        return records.length();
    }

    // Posts one record at once, not through the cache.
    public void postEvent(String event, Map data) {
        // The map is turned into a JSON object, then the string overload does the rest.
        postEvent(event, new JSONObject(data).toString());
    }

    public void postEvent(final String event, final String json) {
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                send(new JSONArray().put(record(event, json)));
            }
        });
    }

    // Sends what is left in the cache.
    public void flushPending() {
        // `uploadPending` repeats this check under the lock; this one only avoids the call when
        // nothing is cached.
        if (countRecords() > 0) {
            uploadPending();
        }
    }

    // Uploads the cached records; those sent are dropped when the server answers 200.
    public void uploadPending() {
        final JSONArray batch;
        synchronized (this) {
            // A call made while an upload is in flight returns at once; its records stay cached
            // for the next call.
            if (uploading || records.length() == 0) {
                return;
            }
            uploading = true;
            batch = new JSONArray();
            // The copy lets `dispatch` keep appending to `records` while `send` runs outside the
            // lock.
            for (int i = 0; i < records.length(); i++) {
                batch.put(records.opt(i));
            }
        }
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                try {
                    sent = send(batch);
                } finally {
                    synchronized (SyncCache.this) {
                        if (sent) {
                            JSONArray left = new JSONArray();
                            // `dispatch` only appends at the end, so the first `batch.length()`
                            // entries are the ones sent; e.g. 3 sent while 2 were dispatched keeps
                            // indices 3 and 4.
                            for (int i = batch.length(); i < records.length(); i++) {
                                left.put(records.opt(i));
                            }
                            records = left;
                            PrefsStore2.saveString(ComponentProvider.SETTINGS, KEY_RECORDS, records.toString());
                        }
                        uploading = false;
                    }
                }
            }
        });
    }

    private boolean send(JSONArray batch) {
        String url = ComponentProvider.setting(ComponentProvider.KEY_SERVER_URL, com.yh.gdahc.mi.R.string.tracker_server_url);
        int code = HttpClientManager.getInstance().postText(url, batch.toString()).getCode();
        Logger2.log(TAG, url + " " + batch.length() + " " + code);
        // Any other status, e.g. 204 or 500, counts as a failure, and the caller keeps the
        // records.
        return code == 200;
    }

    private static JSONObject record(String event, String json) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            // A null or empty json gives an empty data object; invalid json throws here and is
            // caught, so the record keeps only "event".
            record.put("data", TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }
}
