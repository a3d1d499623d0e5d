/*
 * Keeps app events in a local SQLite table with each payload AES-encrypted, and returns them as
 * JSON batches with a cap on their total size. insertAsync posts a task to a background runner;
 * insert checks the event, encrypts its payload and writes one row, then clears the upload
 * config's empty flag. queryEvents walks the rows in the query's sort order, decrypts each one,
 * and stops at a length cap, returning the JSON and the row ids. deleteByIds removes a list of ids
 * and recomputes the empty flag. One instance is created lazily, and writes lock on the helper
 * object.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.HexUtils;
import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.receiver.Event;
import com.xiaomi.onetrack.store.UploadConfig;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class EventDatabase {
    private static final boolean VERBOSE = false;
    /**
     * Measured against the ciphertext: an encrypted payload over 204800 bytes makes insert drop
     * the whole event.
     */
    private static final int MAX_BLOB_SIZE = 204800;
    /**
     * The row whose decrypted JSON pushes the running character count to 307200 or more is still
     * included, so a batch can exceed this value.
     */
    private static final int MAX_TOTAL_LENGTH = 307200;
    private static final int QUERY_LIMIT = 300;
    private static final int EXPIRE_DAYS = 7;
    private static final String LABEL = StringDecoder2.firstClassRef(new byte[]{}, 251);
    /**
     * volatile lets the double-checked lock in initialize publish a fully built instance to other
     * threads.
     */
    private static volatile EventDatabase INSTANCE;
    private static final String SECONDARY_LABEL = StringDecoder.timer(new byte[]{}, 252);
    /**
     * One receiver object is shared by every registerReceivers call.
     */
    private static BroadcastReceiver RECEIVER = new EventReceiver();

    private DatabaseHelper dbHelper;

    /**
     * SQLiteOpenHelper defers opening the file until the first getReadable or getWritable call,
     * but the cleanup task is posted as soon as the instance exists.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    public static DatabaseHelper getHelper(EventDatabase eventDatabase) {
        return eventDatabase.dbHelper;
    }

    /**
     * Runs on every initialize call, not only the one that creates the instance, and registers the
     * same receiver object for two actions.
     */
    private static void registerReceivers(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.firstClassRef(new byte[]{}, 152));
        intentFilter.addAction(StringDecoder2.firstClassRef(new byte[]{}, 104));
        context.registerReceiver(RECEIVER, intentFilter);
    }

    /**
     * Removes every row. Errors are printed and swallowed, so queryEvents can still close its
     * cursor and return null afterwards.
     */
    private void deleteAll() {
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            writableDatabase.delete(StringDecoder2.firstClassRef(new byte[]{}, 188), null, null);
            Logger2.debug(StringDecoder.timer(new byte[]{}, 218), StringDecoder.timer(new byte[]{}, 13));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a readable database and counts rows with queryNumEntries. It takes no lock on the
     * helper.
     */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), StringDecoder2.firstClassRef(new byte[]{}, 116));
    }

    public static void insertEvent(EventDatabase eventDatabase, Event event) {
        eventDatabase.insert(event);
    }

    /**
     * Lazily builds the singleton with the application context when initialize has not run yet.
     */
    public static EventDatabase getInstance() {
        if (INSTANCE == null) {
            initialize(AppContext.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * The whole body holds the helper's monitor, the same lock deleteByIds takes, so an insert and
     * a delete never interleave. Invalid events are logged and dropped.
     */
    private void insert(Event event) {
        ContentValues contentValues;
        synchronized (this.dbHelper) {
            if (!event.isValid()) {
                Logger2.warn(StringDecoder2.firstClassRef(new byte[]{}, 249), StringDecoder2.firstClassRef(new byte[]{}, 13) + event.getInstanceId());
                return;
            }
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            contentValues = new ContentValues();
            contentValues.put(StringDecoder.timer(new byte[]{}, 32), event.getEventName());
            contentValues.put(StringDecoder2.firstClassRef(new byte[]{}, 226), event.getAppId());
            contentValues.put(StringDecoder2.firstClassRef(new byte[]{}, 57), event.getInstanceId());
            contentValues.put(StringDecoder2.firstClassRef(new byte[]{}, 191), Integer.valueOf(event.getEventType()));
            // The stored timestamp is the time of insertion, not a time carried by the event.
            contentValues.put(StringDecoder.timer(new byte[]{}, 18), Long.valueOf(System.currentTimeMillis()));
            // The payload is serialized with toString before encryption, so the size limit applies
            // to the encrypted bytes.
            byte[] encrypt = encrypt(event.getPayload().toString());
            // An oversized payload is logged and nothing is written, so neither the prefs
            // timestamp nor the empty flag changes.
            if (encrypt.length > MAX_BLOB_SIZE) {
                Logger2.error(StringDecoder.timer(new byte[]{}, 189), StringDecoder.timer(new byte[]{}, 36));
            } else {
                contentValues.put(StringDecoder2.firstClassRef(new byte[]{}, 225), encrypt);
                long insert = writableDatabase.insert(StringDecoder2.firstClassRef(new byte[]{}, 58), null, contentValues);
                Logger2.debug(StringDecoder.timer(new byte[]{}, 201), StringDecoder2.firstClassRef(new byte[]{}, 220) + insert);
                // SQLiteDatabase.insert returns -1 on failure, so the follow-up updates run only
                // after a row was actually written.
                if (insert != -1) {
                    // getCount costs an extra query, so it runs only when debug logging is on.
                    if (Logger2.debugEnabled) {
                        Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 31), StringDecoder.timer(new byte[]{}, 220) + getCount());
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // Only events whose instance id equals this one fixed string update the stored
                    // timestamp.
                    if (StringDecoder.timer(new byte[]{}, 25).equals(event.getInstanceId())) {
                        ConfigPrefs.setTimestamp(currentTimeMillis);
                    }
                    UploadConfig.setDbEmpty(false);
                }
            }
        }
    }

    /**
     * Double-checked locking creates the instance once. registerReceivers sits outside the lock
     * and runs on each call.
     */
    public static void initialize(Context context) {
        if (INSTANCE == null) {
            synchronized (EventDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventDatabase();
                }
            }
        }
        registerReceivers(context);
    }

    /**
     * The method lock only serializes the posting. The row is written later on the background
     * runner, under the helper lock.
     */
    public synchronized void insertAsync(Event event) {
        BackgroundTaskRunner.post(new EventSaveTask(this, event));
    }

    /**
     * Returns null when no row can be decrypted, when the first readable row's priority exceeds
     * maxPriority, or on any exception. Otherwise it returns the parsed events, their ids and an
     * end flag.
     */
    public QueryResult queryEvents(int maxPriority) {
        Cursor cursor = null;
        try {
            // There is no selection and no limit, so each call sorts the whole table and walks it
            // until the length cap or the end.
            cursor = this.dbHelper.getReadableDatabase().query(StringDecoder2.firstClassRef(new byte[]{}, 231), null, null, null, null, null, StringDecoder2.firstClassRef(new byte[]{}, 31));
            int idIndex = cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 57));
            int textIndex = cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 171));
            cursor.getColumnIndex(StringDecoder2.firstClassRef(new byte[]{}, 59));
            cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 117));
            int priorityIndex = cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 186));
            int dataIndex = cursor.getColumnIndex(StringDecoder2.firstClassRef(new byte[]{}, 39));
            int timestampIndex = cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 41));
            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            // Stays nonzero until a readable row passes the priority check. Unreadable rows before
            // it take no part in the check.
            int checkPriority = 1;
            int totalLength = 0;
            int count = 0;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                cursor.getLong(timestampIndex);
                cursor.getString(textIndex);
                byte[] blob = cursor.getBlob(dataIndex);
                // A null blob and a blob that AesCrypto fails to decrypt both give null here.
                String json = blob != null ? decrypt(blob) : null;
                if (json == null) {
                    // a row that can't be read is left to the seven-day cleanup instead of blocking the rows behind it
                    continue;
                }
                // only the first row's priority decides whether a batch is returned
                if (checkPriority != 0) {
                    int rowPriority = cursor.getInt(priorityIndex);
                    // With maxPriority 2, a first readable row of priority 3 ends the query with
                    // null, while priority 2 or lower lets the batch proceed.
                    if (rowPriority <= maxPriority) {
                        checkPriority = 0;
                    } else {
                        Logger2.debug(StringDecoder.timer(new byte[]{}, 112), StringDecoder.timer(new byte[]{}, 41) + maxPriority + StringDecoder2.firstClassRef(new byte[]{}, 6) + rowPriority);
                        if (cursor != null) {
                            cursor.close();
                        }
                        return null;
                    }
                }
                // A payload that decrypts but is not valid JSON throws here, outside the inner
                // try, so the outer catch returns null for the whole call.
                JSONObject event = new JSONObject(json);
                // Only put and the id bookkeeping are guarded, so ids and count stay in step with
                // the events array.
                try {
                    events.put(event);
                    ids.add(Long.valueOf(id));
                    count++;
                } catch (Exception e) {
                    Logger2.error(StringDecoder.timer(new byte[]{}, 87), StringDecoder2.firstClassRef(new byte[]{}, 223), e);
                }
                // Rows of 120000, 120000 and 100000 characters give totals of 240000, 240000 and
                // 340000, so all three are kept and the loop then stops.
                totalLength += json.length();
                if (totalLength >= MAX_TOTAL_LENGTH) {
                    Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 50), StringDecoder2.firstClassRef(new byte[]{}, 161) + totalLength);
                    break;
                }
            }
            // Empty when the table has no rows or every row failed to decrypt.
            if (ids.size() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            boolean isAfterLast;
            // When the cap stopped the loop, the cursor still sits on the last row added, so the
            // else branch compares that row's priority and not the next one's.
            if (cursor.isAfterLast()) {
                Logger2.debug(StringDecoder.timer(new byte[]{}, 49), StringDecoder2.firstClassRef(new byte[]{}, 242));
                isAfterLast = true;
            } else {
                isAfterLast = cursor.getInt(priorityIndex) > maxPriority;
            }
            QueryResult queryResult = new QueryResult(events, count, ids, isAfterLast);
            if (cursor != null) {
                cursor.close();
            }
            return queryResult;
        } catch (SQLiteBlobTooBigException e2) {
            Logger2.error(StringDecoder2.firstClassRef(new byte[]{}, 40), StringDecoder2.firstClassRef(new byte[]{}, 32), e2);
            deleteAll();
            if (cursor != null) {
                cursor.close();
                return null;
            }
            return null;
        } catch (Exception e3) {
            Logger2.debug(StringDecoder.timer(new byte[]{}, 29), "", e3);
            if (cursor == null) {
                return null;
            }
            cursor.close();
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Posts the cleanup task to the background runner and returns at once; the constructor calls
     * it.
     */
    public void scheduleCleanup() {
        BackgroundTaskRunner.post(new OldDataCleanTask(this));
    }

    public int deleteByIds(ArrayList<Long> ids) {
        synchronized (this.dbHelper) {
            // A null or empty list returns 0 before the database is opened.
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                // Sizes the builder from the first id's digits plus one separator: three 4-digit
                // ids give (5*3)+16 = 31 characters. This is only a hint, and the builder grows if
                // later ids are longer.
                int length = Long.toString(ids.get(0).longValue()).length() + 1;
                StringBuilder stringBuilder = new StringBuilder((length * ids.size()) + 16);
                stringBuilder.append(StringDecoder.timer(new byte[]{}, 60));
                stringBuilder.append(StringDecoder.timer(new byte[]{}, 69));
                stringBuilder.append(ids.get(0));
                int size = ids.size();
                for (int index = 1; index < size; index++) {
                    stringBuilder.append(StringDecoder.timer(new byte[]{}, 166));
                    // Ids are appended as Long values with no bind arguments, so the clause text
                    // holds only their decimal forms.
                    stringBuilder.append(ids.get(index));
                }
                stringBuilder.append(StringDecoder.timer(new byte[]{}, 14));
                int deleted = writableDatabase.delete(StringDecoder2.firstClassRef(new byte[]{}, 30), stringBuilder.toString(), null);
                Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 130), StringDecoder.timer(new byte[]{}, 195) + deleted);
                // Counts again after the delete, so the empty flag turns true only when no rows at
                // all remain.
                long count = getInstance().getCount();
                UploadConfig.setDbEmpty(count == 0);
                Logger2.debug(StringDecoder.timer(new byte[]{}, 124), StringDecoder2.firstClassRef(new byte[]{}, 203) + count);
                return deleted;
            } catch (Exception e) {
                Logger2.error(StringDecoder2.firstClassRef(new byte[]{}, 41), StringDecoder2.firstClassRef(new byte[]{}, 0) + e);
                return 0;
            }
        }
    }

    public static byte[] encrypt(String str) {
        // The key bytes are hex-encoded through DigestUtils and the bytes of that string become
        // the AES key; both getBytes calls use the platform default charset.
        return AesCrypto.encrypt(str.getBytes(), DigestUtils.toHex(HexUtils.getKey(), true).getBytes());
    }

    public static String decrypt(byte[] bArr) {
        // Uses the same key as encrypt, and passes on a null result from AesCrypto as null.
        byte[] plain = AesCrypto.decrypt(bArr, DigestUtils.toHex(HexUtils.getKey(), true).getBytes());
        return plain != null ? new String(plain) : null;
    }

    /**
     * Creates the table once through onCreate. onUpgrade is empty, so raising DATABASE_VERSION
     * alone will not change an existing table.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_INSTANCE_ID = null;
        public static final String COLUMN_EVENT_TYPE = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        private static final String DATABASE_NAME = null;
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            // The file name comes from the decoder, and no cursor factory is given.
            super(context, StringDecoder.timer(new byte[]{}, 175), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created, as one SQL statement.
            db.execSQL(StringDecoder2.firstClassRef(new byte[]{}, 101));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
