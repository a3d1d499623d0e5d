/*
 * Fetches remote configuration for named tracks over HTTP and stores each result in ConfigCache
 * with an expiry set between one and two days ahead. fetchIfNeeded asks needsUpdate whether the
 * network is up and the cached entry is missing, expired or dated too far ahead, then calls
 * requestConfig. requestConfig lets one request run at a time, posts device and app details plus a
 * JSON list of tracks, and passes the reply to handleResponse. On a zero status handleResponse
 * marks the tracks pending for thirty minutes, and processItems saves each returned item through
 * saveItem and writes placeholder records for requested tracks the reply left out. The static
 * fields are shared state: the fetch flag, the pending deadlines, a flag map, and a main-looper
 * handler that moves save work onto TaskExecutor.
 */
package com.xiaomi.onetrack.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ConfigManager {
    public static final String TAG_TRACE = StringDecoder.timer(new byte[]{}, 186);
    public static final String TAG_FETCH = StringDecoder.timer(new byte[]{}, 23);
    public static final String TAG_RESULT = StringDecoder.timer(new byte[]{}, 152);
    public static final String TAG_SAVE = StringDecoder.timer(new byte[]{}, 169);
    private static final String TAG_CONFIG = StringDecoder.timer(new byte[]{}, 96);
    public static final String KEY_PARAM_E = StringDecoder2.firstClassRef(new byte[]{}, 117);
    public static final String KEY_PARAM_F = StringDecoder2.firstClassRef(new byte[]{}, 171);
    public static final String KEY_PARAM_G = StringDecoder.timer(new byte[]{}, 38);
    private static final String KEY_ITEMS = StringDecoder.timer(new byte[]{}, 0);
    private static final String KEY_KEY = StringDecoder2.firstClassRef(new byte[]{}, 45);
    private static final String KEY_DATA = StringDecoder2.firstClassRef(new byte[]{}, 196);
    public static final String KEY_STATUS = StringDecoder2.firstClassRef(new byte[]{}, 247);
    private static final String KEY_WEIGHT = StringDecoder.timer(new byte[]{}, 238);
    private static final String KEY_TYPE = StringDecoder.timer(new byte[]{}, 50);
    private static final String KEY_CODE = StringDecoder2.firstClassRef(new byte[]{}, 37);
    private static final String KEY_VALUE = StringDecoder2.firstClassRef(new byte[]{}, 214);
    /**
     * Two days in milliseconds. processItems never sets an expiry more than two days ahead, so
     * needsUpdate treats a cached expiry beyond this as invalid and refetches.
     */
    private static final long MAX_STALE_MS = 172800000;
    private static final int MAX_PERCENT = 100;
    private static final int DEFAULT_CODE = 0;
    private static final int ACTION_NONE = 0;
    private static final int ACTION_SINGLE = 1;
    private static final int ACTION_MULTI = 2;
    /**
     * Thirty minutes: how long a track stays marked pending after a successful response.
     */
    private static final long PENDING_TTL_MS = 30 * 60 * 1000L;
    /**
     * Set by compareAndSet in requestConfig and cleared in its finally block, so a call that
     * arrives during a fetch returns at once and its tracks are not queued.
     */
    private static AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Maps a track name to the time its pending mark ends; written by markPending and read by
     * isExpired.
     */
    private static ConcurrentHashMap<String, Long> pendingUntil = new ConcurrentHashMap<>();
    /**
     * Created when the class loads and bound to the main looper, so handleMessage runs on the main
     * thread and hands the real work to TaskExecutor.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    /**
     * This class only returns this map from getCacheFlags; no code here reads or writes it.
     */
    private static ConcurrentHashMap<String, Boolean> cacheFlags = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, Boolean> getCacheFlags() {
        return cacheFlags;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Returns true when the track was never marked, when its mark has passed, or when the mark
     * lies more than thirty minutes ahead.
     */
    public static boolean isPendingExpired(String trackName) {
        return isExpired(trackName);
    }

    /**
     * Returns false with no network, whatever the cache holds. With a connection, a missing entry
     * or an expiry already past means refetch. An expiry three days ahead also means refetch,
     * because 3 days is more than the 2-day limit. An expiry one day ahead returns false.
     */
    private static boolean needsUpdate(String trackName) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(StringDecoder.timer(new byte[]{}, 153), StringDecoder.timer(new byte[]{}, 214));
            return false;
        }
        EventRecord cacheEntry = ConfigCache.getInstance().getEntry(trackName);
        if (cacheEntry == null) {
            return true;
        }
        long expire = cacheEntry.expireTime;
        if (expire < System.currentTimeMillis()) {
            return true;
        }
        return expire - System.currentTimeMillis() > MAX_STALE_MS;
    }

    /**
     * Example: a mark set 40 minutes ahead gives a difference greater than PENDING_TTL_MS, so the
     * track counts as expired. A mark 10 minutes ahead does not.
     */
    private static boolean isExpired(String trackName) {
        Long expire = pendingUntil.get(trackName);
        return expire == null || (expire - System.currentTimeMillis() < 0 || expire - System.currentTimeMillis() > PENDING_TTL_MS);
    }

    /**
     * Skips the needsUpdate check and takes a raw List, so the caller must pass track-name
     * strings.
     */
    public static void fetchConfig(List tracks) {
        requestConfig(tracks);
    }

    public static void fetchIfNeeded(String trackName) {
        if (needsUpdate(trackName)) {
            List<String> tracks = new ArrayList<>();
            tracks.add(trackName);
            requestConfig(tracks);
        } else {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 146), StringDecoder.timer(new byte[]{}, 73));
        }
    }

    /**
     * Builds one object per track holding its name and the string form of its cached entry. If an
     * exception occurs, the loop stops and the array built so far is still returned.
     */
    private static String buildItemsJson(List<String> tracks) {
        JSONArray items = new JSONArray();
        JSONObject item;
        try {
            for (int i = 0; i < tracks.size(); i++) {
                item = new JSONObject();
                String track = tracks.get(i);
                item.put(StringDecoder2.firstClassRef(new byte[]{}, 24), track);
                ConfigCache cache = ConfigCache.getInstance();
                String entry = cache.getEntryString(track);
                item.put(StringDecoder.timer(new byte[]{}, 28), entry);
                items.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items.toString();
    }

    /**
     * Runs the given JSON object in a DelayedSendTask on TaskExecutor and returns without waiting.
     */
    public static void submitAsync(JSONObject sender) {
        TaskExecutor.execute(new DelayedSendTask(sender));
    }

    /**
     * Runs a FetchRunnable for the key on TaskExecutor and returns without waiting.
     */
    public static void submitFetch(String key) {
        TaskExecutor.execute(new FetchRunnable(key));
    }

    /**
     * An empty or null reply leaves everything unchanged. Any status other than zero is ignored,
     * and optInt returns 0 when the status field is absent. Parse errors, including a missing data
     * object, are only logged, so nothing is cached for that reply.
     */
    public static void handleResponse(String jsonStr, List<String> tracks) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            int code = json.optInt(StringDecoder2.firstClassRef(new byte[]{}, 164));
            if (code == DEFAULT_CODE) {
                // The tracks are marked pending before the items are processed, so they stay
                // marked even if processing throws.
                markPending(tracks);
                JSONObject data = json.optJSONObject(StringDecoder.timer(new byte[]{}, 167));
                JSONArray items = data.optJSONArray(StringDecoder.timer(new byte[]{}, 74));
                processItems(items, tracks);
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.timer(new byte[]{}, 142), StringDecoder.timer(new byte[]{}, 206) + e.toString());
        }
    }

    /**
     * Every requested track gets the same deadline of now plus thirty minutes, whatever the reply
     * contained for it.
     */
    private static void markPending(List<String> tracks) {
        if (tracks == null || tracks.size() == 0) {
            return;
        }
        for (int i = 0; i < tracks.size(); i++) {
            pendingUntil.put(tracks.get(i), System.currentTimeMillis() + PENDING_TTL_MS);
        }
    }

    /**
     * Does nothing when Checker.isDisabled reports the feature off. It blocks while the HTTP post
     * runs and while handleResponse saves the result. The fetch flag stays held for that whole
     * time and is released in finally, even when the request throws.
     */
    private static void requestConfig(List<String> tracks) {
        Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 113), StringDecoder2.firstClassRef(new byte[]{}, 134) + tracks.toString());
        if (Checker.isDisabled(StringDecoder.timer(new byte[]{}, 244))) {
            return;
        }
        // only one request runs at a time
        if (fetching.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                params.put(StringDecoder2.firstClassRef(new byte[]{}, 52), OaidManager.getInstance().getOaid(context));
                params.put(StringDecoder.timer(new byte[]{}, 90), Checker.getModel());
                params.put(StringDecoder2.firstClassRef(new byte[]{}, 158), Checker.getDevice());
                // One of two fixed region values, chosen by Checker.isInternational.
                String region = Checker.isInternational() ? StringDecoder.timer(new byte[]{}, 219) : StringDecoder.timer(new byte[]{}, 40);
                params.put(StringDecoder.timer(new byte[]{}, 234), region);
                params.put(StringDecoder.timer(new byte[]{}, 80), StringDecoder.timer(new byte[]{}, 197));
                params.put(StringDecoder.timer(new byte[]{}, 106), AppContext.getAppId());
                params.put(StringDecoder2.firstClassRef(new byte[]{}, 97), Checker.getRomVersion());
                params.put(StringDecoder.timer(new byte[]{}, 47), DeviceUtil.getDeviceId());
                params.put(StringDecoder.timer(new byte[]{}, 172), Checker.getAndroidVersion());
                // Sends the tracks and their cached entry strings as one JSON array string, built
                // by buildItemsJson.
                params.put(StringDecoder2.firstClassRef(new byte[]{}, 122), buildItemsJson(tracks));
                params.put(StringDecoder2.firstClassRef(new byte[]{}, 195), AppContext.getAppVersion());
                params.put(StringDecoder2.firstClassRef(new byte[]{}, 162), StringDecoder.timer(new byte[]{}, 125));
                params.put(StringDecoder2.firstClassRef(new byte[]{}, 11), StringDecoder2.firstClassRef(new byte[]{}, 78));
                // Fully qualified because this class has the same simple name as the util-package
                // ConfigManager that supplies the URL.
                String configUrl = com.xiaomi.onetrack.util.ConfigManager.getInstance().getConfigUrl();
                Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 58), StringDecoder2.firstClassRef(new byte[]{}, 151) + configUrl);
                String response = HttpHelper.postForm(configUrl, params, true);
                Logger2.debug(StringDecoder2.firstClassRef(new byte[]{61, 77, 61, 126, 17, 127, 25, 112, 23, 66, 50, 86, 55, 67, 38, 84}, 124), StringDecoder2.firstClassRef(new byte[]{}, 105) + response);
                // handleResponse receives the same list object that was sent, and removeAndSave
                // may later remove names from it.
                handleResponse(response, tracks);
            } catch (Exception e) {
                Logger2.error(StringDecoder2.firstClassRef(new byte[]{}, 89), StringDecoder.timer(new byte[]{}, 110) + e.getMessage());
            } finally {
                fetching.set(false);
            }
        }
    }

    /**
     * One expiry is computed per reply and shared by every record it writes. The random term spans
     * 0 to 86,399,999 ms, so expiry falls in the range from now+24h up to, but not including,
     * now+48h.
     */
    private static void processItems(JSONArray items, List<String> tracks) throws JSONException {
        Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 134), StringDecoder2.firstClassRef(new byte[]{}, 126));
        // expires one to two days from now
        long expire = System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000);
        // With no items, every requested track is saved as a placeholder with percent 100.
        if (items == null || items.length() <= 0) {
            saveKeys(tracks, expire);
        } else {
            List<String> receivedTags = new ArrayList<>();
            for (int m = 0; m < items.length(); m++) {
                // Entries that are not JSON objects, or have an empty tag, are skipped and not
                // counted as received, so removeAndSave may give those tracks placeholders.
                String receivedTag = "";
                JSONObject data = items.optJSONObject(m);
                if (data != null) {
                    receivedTag = data.optString(StringDecoder2.firstClassRef(new byte[]{}, 72));
                }
                Logger2.debug(StringDecoder.timer(new byte[]{}, 115), StringDecoder.timer(new byte[]{}, 47) + receivedTag);
                if (!TextUtils.isEmpty(receivedTag)) {
                    receivedTags.add(receivedTag);
                    saveItem(receivedTag, data, expire);
                }
            }
            removeAndSave(tracks, expire, receivedTags);
        }
    }

    /**
     * Compares the reply's percent with the cached value. Example: cached 50 with reply 30 means
     * only the name and new expiry are stored. Reply 80 goes on to the action switch. A cached
     * value of 0 or below always goes on to the switch.
     */
    private static void saveItem(String track, JSONObject data, long expire) throws JSONException {
        int action = DEFAULT_CODE;
        int percent;
        if (data == null) {
            percent = DEFAULT_CODE;
        } else {
            percent = data.optInt(StringDecoder.timer(new byte[]{}, 71));
        }
        ConfigCache manager = ConfigCache.getInstance();
        int cacheVal = manager.getEntryInt(track);
        Logger2.debug(StringDecoder.timer(new byte[]{}, 145), StringDecoder2.firstClassRef(new byte[]{}, 23) + cacheVal + StringDecoder2.firstClassRef(new byte[]{}, 207) + percent);
        if (cacheVal > 0 && percent <= cacheVal) {
            saveKeyOnly(data, expire);
            return;
        }
        if (data != null) {
            action = data.optInt(StringDecoder2.firstClassRef(new byte[]{}, 89));
        } else {
            action = -1;
        }
        Logger2.debug(StringDecoder.timer(new byte[]{}, 116), StringDecoder.timer(new byte[]{}, 20) + action);
        // Actions 0 and 1 store the whole object with a percent. Action 2 merges its array with
        // the cached one. Any other value, including -1 for null data, is only logged and nothing
        // is saved.
        switch (action) {
            case ACTION_SINGLE:
            case ACTION_NONE:
                saveEntryWithExtras(data, expire, percent);
                break;
            case ACTION_MULTI:
                saveEntryWithTime(data, expire);
                break;
            default:
                Logger2.debug(StringDecoder.timer(new byte[]{}, 90), StringDecoder2.firstClassRef(new byte[]{}, 206));
        }
    }

    /**
     * Saves nothing unless the checked key is present. params comes from mergeItemData and is null
     * if that merge threw.
     */
    private static void saveEntryWithTime(JSONObject data, long expire) {
        ArrayList<EventRecord> records = new ArrayList<>();
        if (data != null && data.has(StringDecoder2.firstClassRef(new byte[]{}, 63))) {
            EventRecord record = new EventRecord();
            record.payload = data.optString(StringDecoder2.firstClassRef(new byte[]{}, 51));
            record.eventName = data.optString(StringDecoder.timer(new byte[]{}, 38));
            record.percent = parsePercent(data);
            record.expireTime = expire;
            record.params = mergeItemData(record.eventName, data);
            records.add(record);
        } else {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 115), StringDecoder.timer(new byte[]{}, 176));
        }
        if (!records.isEmpty()) {
            ConfigCache.getInstance().saveEntriesAsync(records);
        } else {
            Logger2.debug(StringDecoder.timer(new byte[]{}, 215), StringDecoder2.firstClassRef(new byte[]{}, 218));
        }
    }

    /**
     * Refreshes only the event name and expiry. Nothing here sets payload, percent or params on
     * the record.
     */
    private static void saveKeyOnly(JSONObject data, long expire) {
        ArrayList<EventRecord> records = new ArrayList<>();
        if (data != null) {
            EventRecord record = new EventRecord();
            record.eventName = data.optString(StringDecoder.timer(new byte[]{}, 109));
            record.expireTime = expire;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigCache.getInstance().saveEntriesAsync(records);
        } else {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 239), StringDecoder.timer(new byte[]{}, 172));
        }
    }

    /**
     * Stores the response object itself as params. When it lacks the array field, the cached
     * record's array is first put into that same object, so a reply without the array keeps the
     * earlier one.
     */
    private static void saveEntryWithExtras(JSONObject data, long expire, int percent) throws JSONException {
        ArrayList<EventRecord> records = new ArrayList<>();
        if (data != null) {
            EventRecord record = new EventRecord();
            record.payload = data.optString(StringDecoder.timer(new byte[]{}, 169));
            record.eventName = data.optString(StringDecoder.timer(new byte[]{}, 158));
            record.percent = parsePercent(data);
            record.expireTime = expire;
            // carry over the cached array when the response has none
            if (!data.has(StringDecoder2.firstClassRef(new byte[]{}, 58))) {
                EventRecord entryRecord = ConfigCache.getInstance().getEntry(record.eventName);
                if (entryRecord != null && entryRecord.params != null && entryRecord.params.optJSONArray(StringDecoder2.firstClassRef(new byte[]{}, 185)) != null) {
                    JSONArray oldItems = entryRecord.params.optJSONArray(StringDecoder.timer(new byte[]{}, 123));
                    data.put(StringDecoder.timer(new byte[]{}, 226), oldItems);
                }
            }
            record.params = data;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigCache.getInstance().saveEntriesAsync(records);
        } else {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 211), StringDecoder.timer(new byte[]{}, 117));
        }
    }

    /**
     * Out-of-range values and missing fields both become 100, while 0 is kept. Example: 150 gives
     * 100, -5 gives 100, 40 gives 40.
     */
    private static int parsePercent(JSONObject config) {
        int percent = MAX_PERCENT;
        try {
            percent = config.optInt(StringDecoder2.firstClassRef(new byte[]{}, 38), MAX_PERCENT);
            if (percent < DEFAULT_CODE || percent > MAX_PERCENT) {
                percent = MAX_PERCENT;
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 250), StringDecoder2.firstClassRef(new byte[]{}, 168) + e.getMessage());
        }
        return percent;
    }

    /**
     * Merges the cached array with the array in the new object, writes the result back into that
     * object, and returns it. Returns null if anything throws, which leaves the saved record with
     * null params.
     */
    private static JSONObject mergeItemData(String tag, JSONObject json) {
        JSONArray oldData = null;
        try {
            EventRecord record = ConfigCache.getInstance().getEntry(tag);
            if (record != null && record.params != null) {
                oldData = record.params.optJSONArray(StringDecoder2.firstClassRef(new byte[]{}, 186));
            }
            JSONArray newData = json.optJSONArray(StringDecoder.timer(new byte[]{}, 64));
            json.put(StringDecoder.timer(new byte[]{}, 43), mergeArrays(oldData, newData));
            return json;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.firstClassRef(new byte[]{}, 141), StringDecoder2.firstClassRef(new byte[]{}, 224) + e.toString());
            return null;
        }
    }

    /**
     * Starts from the cached array object itself, so removals also change the array held by the
     * cached record. Example: old [a, b] with new [b'] removes b and appends b', giving [a, b'].
     */
    private static JSONArray mergeArrays(JSONArray oldData, JSONArray newData) {
        JSONArray mergeData = oldData;
        try {
            for (int n = 0; newData != null && n < newData.length(); n++) {
                JSONObject newItem = newData.optJSONObject(n);
                String id = newItem.optString(StringDecoder2.firstClassRef(new byte[]{}, 204));
                // drop the old item with the same id
                for (int m = 0; mergeData != null && m < mergeData.length(); m++) {
                    JSONObject oldItem = mergeData.optJSONObject(m);
                    String oldId = oldItem.optString(StringDecoder2.firstClassRef(new byte[]{}, 104));
                    if (TextUtils.equals(id, oldId)) {
                        mergeData.remove(m);
                        break;
                    }
                }
                // The new item is appended when it lacks the first field tested, or when it has
                // the second field and that field differs from the constant. Otherwise it only
                // removes its old counterpart, which acts as a delete by id.
                if (!newItem.has(StringDecoder2.firstClassRef(new byte[]{}, 132)) || (newItem.has(StringDecoder2.firstClassRef(new byte[]{}, 117)) && !TextUtils.equals(newItem.optString(StringDecoder.timer(new byte[]{}, 34)), StringDecoder.timer(new byte[]{}, 254)))) {
                    if (mergeData == null) {
                        mergeData = new JSONArray();
                    }
                    mergeData.put(newItem);
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.firstClassRef(new byte[]{}, 216), StringDecoder2.firstClassRef(new byte[]{}, 9) + e.toString());
        }
        return mergeData;
    }

    /**
     * Runs only when the counts differ. Example: requested [x, y, z] with received [x] gives 3
     * against 1, so y and z become placeholders. If the counts match but the names differ, nothing
     * is saved. removeAll changes the caller's list, and an unmodifiable list throws, which is
     * logged.
     */
    private static void removeAndSave(List<String> publicTags, long expire, List<String> receivedTags) {
        try {
            if (publicTags.size() != receivedTags.size()) {
                publicTags.removeAll(receivedTags);
                saveKeys(publicTags, expire);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 229), StringDecoder2.firstClassRef(new byte[]{}, 99) + e.toString());
        }
    }

    /**
     * Placeholder records carry only a name, percent 100 and the shared expiry. An empty list
     * still reaches saveEntriesAsync.
     */
    private static void saveKeys(List<String> tags, long expire) {
        try {
            ArrayList<EventRecord> records = new ArrayList<>();
            for (int m = 0; m < tags.size(); m++) {
                EventRecord record = new EventRecord();
                record.eventName = tags.get(m);
                record.percent = MAX_PERCENT;
                record.expireTime = expire;
                records.add(record);
            }
            ConfigCache.getInstance().saveEntriesAsync(records);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.firstClassRef(new byte[]{}, 171), StringDecoder2.firstClassRef(new byte[]{}, 242) + e.toString());
        }
    }

    /**
     * The private constructor means the static handler field holds the only instance.
     */
    public static class ConfigHandler extends Handler {

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 25), StringDecoder2.firstClassRef(new byte[]{}, 200) + msg.what);
            // Only messages whose what is 0 and that carry a non-null String obj start a
            // SaveRunnable on TaskExecutor. A non-String obj throws ClassCastException, which is
            // logged. Other what values are ignored.
            switch (msg.what) {
                case DEFAULT_CODE:
                    if (msg.obj != null) {
                        try {
                            String val = (String) msg.obj;
                            Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 218), StringDecoder.timer(new byte[]{}, 231) + val);
                            TaskExecutor.execute(new SaveRunnable(this, val));
                        } catch (Exception e) {
                            Logger2.error(StringDecoder2.firstClassRef(new byte[]{}, 163), StringDecoder.timer(new byte[]{}, 218) + e.getMessage());
                        }
                    } else {
                        Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 44), StringDecoder2.firstClassRef(new byte[]{}, 29));
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
