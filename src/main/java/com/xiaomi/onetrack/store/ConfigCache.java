/*
 * Keeps per-event configuration records in an in-memory map backed by an SQLite table, loading
 * each record lazily from the database on a background runner and waiting up to five seconds for
 * it. Writes go through saveEntries in one transaction, which updates the row matching the event
 * name or inserts a new one, and flags each written event so the next read reloads it. Readers
 * such as getEntry, findItem and getLongSetting check the map and the flags first and call
 * loadEntry when needed. They then read values from the record's params JSON, often from an array
 * of sub-items matched by id. The typed getters return the caller's default on a missing item or a
 * JSON error, and the single instance is created on first use through SingletonHolder.
 */
package com.xiaomi.onetrack.store;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.database.BackgroundTaskRunner;
import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 数据配置存储类
 */
public class ConfigCache {
    private static final String TAG = null;
    /**
     * Fallback when a record has no percent value, or one outside 0..100.
     */
    private static final int DEFAULT_PERCENT = 100;
    private EventDbHelper dbHelper;
    /**
     * Cached records keyed by event name; an entry is only replaced by a later successful
     * loadEntry, and a failed or empty load keeps the older one.
     */
    private ConcurrentHashMap<String, EventRecord> entries;
    /**
     * True means the row was written after the cached record was loaded, so the next read must
     * reload it; loadEntry resets it to false, and a missing key means no forced reload.
     */
    private ConcurrentHashMap<String, Boolean> refreshFlags;

    /**
     * Needs the application context from AppContext to build the database helper, so the first
     * getInstance call must come after that context is set.
     */
    private ConfigCache() {
        this.entries = new ConcurrentHashMap<>();
        this.refreshFlags = new ConcurrentHashMap<>();

        dbHelper = new EventDbHelper(AppContext.getContext());
    }

    public static ConfigCache getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Static accessor that exposes the instance's database helper to other classes.
     */
    public static EventDbHelper getDbHelper(ConfigCache cache) {
        return cache.dbHelper;
    }

    /**
     * Runs the private transactional write on the caller's thread, unlike saveEntriesAsync.
     */
    public static void persistEntries(ConfigCache cache, ArrayList<EventRecord> records) {
        cache.saveEntries(records);
    }

    /**
     * 异步批量写入配置数据
     *
     * @param records 要写入的配置列表
     */
    public void saveEntriesAsync(ArrayList<EventRecord> records) {
        // Returns at once; the write happens whenever the background runner executes the task.
        BackgroundTaskRunner.post(new EventsInsertTask(this, records));
    }

    /**
     * 在一个事务中写入配置数据：已存在的记录更新，否则插入，并标记为需要重新加载
     *
     * @param records 要写入的配置列表
     */
    private void saveEntries(ArrayList<EventRecord> records) {
        SQLiteDatabase database = null;
        // Records whether the body threw; it is used only to pick the log message if
        // endTransaction fails.
        boolean failed = false;
        try {
            try {
                database = dbHelper.getWritableDatabase();
                // Every record in the batch commits together only if setTransactionSuccessful is
                // reached; an exception midway makes endTransaction roll back all of them, while
                // flags already set stay true and just force a reload of the old rows.
                database.beginTransaction();
                // One selection clause, bound to the event name, is shared by the count and the
                // update so both match the same row.
                String selection = StringDecoder.decode(new byte[]{}, 157);
                for (EventRecord record : records) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder2.decode(new byte[]{}, 183), record.eventName);
                    values.put(StringDecoder2.decode(new byte[]{}, 178), Long.valueOf(record.expireTime));
                    // Params and payload are put only when non-null, so on an update a stored
                    // value in those columns is kept rather than cleared.
                    if (record.params != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 239), record.params.toString());
                    }
                    if (record.payload != null) {
                        values.put(StringDecoder2.decode(new byte[]{}, 229), record.payload);
                    }
                    // Upsert choice: if a row for the event exists, update it (the debug log shows
                    // the affected row count, e.g. 1); otherwise insert, where SQLite returns the
                    // new row id or -1 on failure.
                    if (DatabaseUtils.queryNumEntries(database,
                            StringDecoder.decode(new byte[]{}, 94), selection, new String[]{record.eventName})
                            > 0L) {
                        int update = database.update(StringDecoder2.decode(new byte[]{}, 216), values, selection,
                                new String[]{record.eventName});
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 42),
                                StringDecoder2.decode(new byte[]{}, 179) + update);
                    } else {
                        long insert = database.insert(StringDecoder2.decode(new byte[]{}, 25), null, values);
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 230),
                                StringDecoder.decode(new byte[]{}, 224) + insert);
                    }
                    // Set for every written event, so the next getEntry or findItem reads the new
                    // row instead of the cached record.
                    refreshFlags.put(record.eventName, Boolean.TRUE);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 118),
                        StringDecoder.decode(new byte[]{}, 236), e);
                // The transaction is not marked successful, so the endTransaction below rolls the
                // batch back.
                failed = true;
            }
        } catch (Throwable t) {
            // Only throwables that are not Exceptions reach here; the transaction is ended before
            // the throwable propagates, so the connection is not left inside an open transaction.
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 155),
                            StringDecoder.decode(new byte[]{}, 134) + e);
                }
            }
            throw t;
        }
        // A null database means getWritableDatabase itself failed, so there is no transaction to
        // end.
        if (database == null) {
            return;
        }
        try {
            // Commits if the transaction was marked successful, otherwise rolls it back.
            database.endTransaction();
        } catch (Exception e) {
            if (failed) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 62),
                        StringDecoder.decode(new byte[]{}, 117) + e);
            } else {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 116),
                        StringDecoder.decode(new byte[]{}, 72) + e);
            }
        }
    }

    /**
     * 根据事件名查询配置
     *
     * @param eventName 事件名
     * @return 事件对应的配置数据
     */
    public EventRecord getEntry(String eventName) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 139) + eventName);
        // TextUtils.isEmpty is also true for null, so a null or empty name returns null without
        // touching the cache.
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 0) + refreshFlags + StringDecoder2.decode(new byte[]{}, 142) + String.valueOf(entries.get(eventName)));
        try {
            // Reloads when nothing is cached or the event was written since the last load; if
            // loading fails or times out, the older cached record, or null, is returned.
            if (entries.get(eventName) == null || (refreshFlags.containsKey(eventName) && refreshFlags.get(eventName))) {
                loadEntry(eventName);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 51) + e.getMessage());
        }
        return entries.get(eventName);
    }

    /**
     * 根据事件名查询配置中的字符串值
     *
     * @param eventName 事件名
     * @return 配置中的字符串值，查询不到时返回空字符串
     */
    public String getStringOption(String eventName) {
        EventRecord record = getEntry(eventName);
        if (record != null && record.params != null) {
            // optString yields an empty string when the key is missing, so both a missing key and
            // a missing record give "".
            return record.params.optString(StringDecoder.decode(new byte[]{}, 57));
        }
        return "";
    }

    /**
     * 根据事件名及配置选项查询Boolean值
     *
     * @param eventName 事件名
     * @param option    配置项
     * @return 事件配置中option配置项对应的值
     */
    public boolean getBooleanOption(String eventName, String option) {
        try {
            EventRecord record = getEntry(eventName);
            // The has check makes a missing option return false; optBoolean also gives false for
            // values other than a boolean or the string "true".
            if (record != null && record.params != null && record.params.has(option)) {
                return record.params.optBoolean(option);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 120) + e.toString());
        }
        return false;
    }

    /**
     * 根据事件名及配置选项查询Double值
     *
     * @param eventName    事件名
     * @param id           配置项id
     * @param option       配置项
     * @param defaultValue 默认值
     * @return 事件配置中option配置项对应的值
     */
    public double getDouble(String eventName, String id, String option, double defaultValue) {
        try {
            // findItem returns null for an empty name or id, a record that cannot be loaded, or no
            // sub-item with that id.
            JSONObject jsonObject = findItem(eventName, id);
            if (jsonObject == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 129));
                return defaultValue;
            }
            // getDouble throws when the option is missing or not numeric, and the catch returns
            // the default; a numeric string such as "2.5" is converted to 2.5.
            return jsonObject.getDouble(option);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 219) + e.toString());
        }
        return defaultValue;
    }

    /**
     * 根据事件名及配置选项查询Long值
     *
     * @param eventName    事件名
     * @param id           配置项id
     * @param option       配置项
     * @param defaultValue 默认值
     * @return 事件配置中option配置项对应的值
     */
    public long getLong(String eventName, String id, String option, long defaultValue) {
        try {
            JSONObject jsonObject = findItem(eventName, id);
            if (jsonObject == null) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 110));
                return defaultValue;
            }
            // A fractional value is truncated, e.g. 3.9 gives 3; a missing or non-numeric option
            // falls to the default through the catch.
            return jsonObject.getLong(option);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 115) + e.toString());
        }
        return defaultValue;
    }

    /**
     * 根据事件名及配置选项查询String值
     *
     * @param eventName    事件名
     * @param id           配置项id
     * @param option       配置项
     * @param defaultValue 默认配置值
     * @return 事件配置中option配置项对应的值
     */
    public String getString(String eventName, String id, String option, String defaultValue) {

        try {
            JSONObject jsonObject = findItem(eventName, id);
            if (jsonObject == null) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 76));
                return defaultValue;
            }
            // A missing option throws and is turned into the default by the catch below.
            return jsonObject.getString(option);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 252) + e.toString());
        }
        return defaultValue;
    }

    /**
     * 根据事件名及配置选项查询Integer值
     *
     * @param eventName    事件名
     * @param id           配置id
     * @param option       配置项
     * @param defaultValue 默认值
     * @return 事件配置中option配置项对应的值
     */
    public int getInt(String eventName, String id, String option, int defaultValue) {
        try {
            JSONObject jsonObject = findItem(eventName, id);
            if (jsonObject == null) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 8));
                return defaultValue;
            }

            // getLongSetting passes -1 here as the default and treats -1 as "not found".
            return jsonObject.getInt(option);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 239) + e.toString());
        }
        return defaultValue;
    }

    /**
     * 根据事件名及配置名查询Boolean值
     *
     * @param eventName  事件名
     * @param id         配置项id
     * @param option     配置项
     * @param defaultVal 当查询不到配置值时使用的默认值
     * @return 事件配置中option配置项对应的值
     */
    public boolean getBoolean(String eventName, String id, String option, boolean defaultVal) {
        try {
            JSONObject jsonObject = findItem(eventName, id);
            if (jsonObject == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 239));
                return defaultVal;
            }
            // Accepts a boolean or the strings "true"/"false"; anything else throws and yields the
            // default.
            return jsonObject.getBoolean(option);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 32) + e.toString());
        }
        return defaultVal;
    }

    /**
     * 根据eventName、itemId查找子配置项对象
     *
     * @param eventName 事件名
     * @param itemId    子配置表id
     * @return 配置对象
     */
    private JSONObject findItem(String eventName, String itemId) {
        // Both keys are needed, since the item is looked up by event first and by id second.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(itemId)) {
            return null;
        }

        JSONObject item = null;

        try {
            // 验证对应的content是否已加载
            if (entries.get(eventName) == null || (refreshFlags.containsKey(eventName) && refreshFlags.get(eventName))) {
                loadEntry(eventName);
            }
            // 查找对应item子配置
            EventRecord record = entries.get(eventName);
            if (record != null) {
                JSONObject content = record.params;
                if (content != null) {
                    // The sub-items live in a JSON array under a fixed key of params; a missing
                    // key or a non-array value gives null and the method returns null.
                    JSONArray array = content.optJSONArray(StringDecoder.decode(new byte[]{}, 177));
                    if (array != null) {
                        // The first element whose id equals itemId wins; later duplicates are
                        // ignored.
                        for (int i = 0; i < array.length(); i++) {
                            // A non-object element throws, which ends the search through the catch
                            // with item still null.
                            JSONObject temp = array.getJSONObject(i);
                            // optString gives "" for a missing id field, which never matches
                            // because itemId is non-empty here.
                            if (TextUtils.equals(itemId, temp.optString(StringDecoder.decode(new byte[]{}, 234))) ) {
                                item = temp;
                                if (Logger2.debugEnabled) {
                                    Logger2.debug(StringDecoder.decode(new byte[]{}, 223),
                                            StringDecoder.decode(new byte[]{}, 187) + (item != null ? item.toString() : ""));
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder2.decode(new byte[]{}, 30),
                    StringDecoder2.decode(new byte[]{}, 247) + e.toString());
        }
        return item;
    }

    /**
     * 根据eventName更新配置信息
     *
     * @param eventName eventName
     */
    public void loadEntry(String eventName) {
        // The query runs on the background runner while the caller blocks on the future.
        RecordQueryTask recordQueryTask = new RecordQueryTask(this, eventName);
        FutureTask<EventRecord> future = new FutureTask<>(recordQueryTask);
        BackgroundTaskRunner.post(future);
        EventRecord record;
        try {
            // On a timeout after 5 seconds the TimeoutException is caught, the cache and flag stay
            // as they were, and the next read tries again.
            record = future.get(5, TimeUnit.SECONDS);
            // A null result leaves the cache untouched, so an event that yields no record is
            // queried again on every read.
            if (record != null) {
                this.entries.put(eventName, record);
                // The flag is cleared only after the new record is in the map, so a reader never
                // sees a cleared flag with the old record.
                this.refreshFlags.put(eventName, false);
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 178) + eventName +
                            StringDecoder2.decode(new byte[]{}, 67) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 196) + e.toString());
        }
    }

    public void deleteEntry(String eventName) {
        EventDeleteTask eventDeleteTask = new EventDeleteTask(this, eventName);
        // Wraps the task as a Runnable, so the future's value is always null; it only signals
        // completion.
        FutureTask<Integer> task = new FutureTask<>(eventDeleteTask, null);
        BackgroundTaskRunner.post(task);
        try {
            // Blocks with no time limit until the task finishes; failures are printed, not
            // rethrown.
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPercent(JSONObject entry) {
        return clampPercent(entry);
    }

    /**
     * 百分比取值范围验证
     *
     * @param entry 配置数据
     * @return 百分比
     */
    private static int clampPercent(JSONObject entry) {
        try {
            // optInt returns 100 when the key is missing or not a number, and it converts numeric
            // strings. Examples: 42 stays 42, 0 stays 0, and 150 or -5 become 100.
            int percent = entry.optInt(StringDecoder.decode(new byte[]{}, 100), DEFAULT_PERCENT);
            // 如果获取的percent不在规定范围内，则使用默认值 100
            if (percent < 0 || percent > 100) {
                percent = DEFAULT_PERCENT;
            }
            return percent;
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 142),
                    StringDecoder.decode(new byte[]{}, 105) + e.getMessage());
        }
        return DEFAULT_PERCENT;
    }

    public String getEntryString(String eventName) {
        EventRecord record = getEntry(eventName);
        if (record != null) {
            // Can return null when the record exists but has no payload; "" is returned only when
            // there is no record.
            return record.payload;
        }
        return "";
    }

    public int getEntryInt(String eventName) {
        EventRecord record = getEntry(eventName);
        if (record != null && record.params != null) {
            // optInt returns 0 when the key is missing or not numeric, the same as having no
            // record.
            return record.params.optInt(StringDecoder.decode(new byte[]{}, 151));
        }
        return 0;
    }

    /**
     * 获取配置的长整型设置值，子配置项中没有时使用记录中的值
     *
     * @param configName 事件名
     * @param optionKey  子配置项id
     * @return 配置值
     */
    public long getLongSetting(String configName, String optionKey) {
        // An empty or null name gives the default of 100.
        if (TextUtils.isEmpty(configName)) {
            return 100L;
        }
        try {
            // Loads only when nothing is cached; a pending refresh flag is still honoured by
            // findItem inside getInt.
            if (entries.get(configName) == null) {
                loadEntry(configName);
            }
            if (entries.get(configName) != null) {
                int defaultVal = -1;
                // -1 is the "not found" sentinel, so a stored value of -1 cannot be told apart
                // from a missing one and also falls back to record.percent. Example: an item with
                // the value 30 returns 30, while a missing item returns the record's percent.
                int result = getInt(configName, optionKey, StringDecoder.decode(new byte[]{}, 173), defaultVal);
                // 如果未获取到
                if (result == defaultVal) {
                    EventRecord record = entries.get(configName);
                    if (record != null) {
                        Logger2.debug(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 119) + record.percent);
                        return record.percent;
                    }
                }
                Logger2.debug(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 159) + result);
                return result;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 81) + e.toString());
        }
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 235));
        // Reached when the record still cannot be loaded or an exception was caught.
        return 100L;
    }

    /**
     * The JVM initializes this holder class once, on first access, so concurrent first calls to
     * getInstance all get the same instance.
     */
    public static class SingletonHolder {
        private static final ConfigCache INSTANCE = new ConfigCache();

        private SingletonHolder() {

        }

        public static ConfigCache getInstance() {
            return INSTANCE;
        }
    }
}
