/*
 * Keeps event records in an SQLite database behind a lazily built singleton, and most reads and
 * writes lock on the shared DbHelper object. saveEvent posts a SaveTask to TaskRunner, and
 * insertEventFor gives such tasks a route into the private, synchronous save. loadEvents walks the
 * rows in the query's order, keeps those that isDue accepts, stops at 100, and tells the caller
 * through QueryResult whether the cursor was used up. deleteByIds and updateByIds then remove or
 * update rows by integer id. Building the instance also posts an ExpiredRecordCleaner that holds
 * this object.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.receiver.Event;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.schedule.QueryResult;
import com.xiaomi.onetrack.thread.TaskRunner;
import com.xiaomi.onetrack.store.UploadConfig;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Only one instance is built, through init or getInstance, because the constructor is private.
 */
public class EventDatabase {
    private static final String TAG = null;

    /**
     * The field is volatile so that the double-checked test in init sees a fully built instance
     * without taking the class lock.
     */
    private static volatile EventDatabase instance;

    /**
     * This field opens the database and also serves as the monitor for loadEvents, deleteExpired,
     * save, deleteByIds and updateByIds, so those methods never run at the same time.
     */
    private final DbHelper dbHelper;

    private static final String TABLE_NAME = null;

    private static final int MAX_AGE_DAYS = 7;

    /**
     * isDue treats a row whose retry count is 4 or more as never due, so loadEvents never returns
     * it again.
     */
    private static final int MAX_RETRY_COUNT = 4;

    private static final int EXPIRE_SECONDS = 300;

    private static final int MAX_DB_SIZE = 204800;

    /**
     * This is the most records a single loadEvents call returns. Rows that isDue rejects do not
     * count toward it.
     */
    private static final int MAX_QUERY_SIZE = 100;

    /**
     * The helper is built from AppContext.getContext() and not from any argument, so the Context
     * passed to init has no effect here.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        dbHelper = new DbHelper(context);
        registerInitTask();
    }

    /**
     * Returns the row id from save, or -1 when the record is invalid or the insert throws.
     */
    public static long insertEventFor(EventDatabase eventDatabase, EventRecord eventRecord) {
        return eventDatabase.save(eventRecord);
    }

    /**
     * A null where clause makes SQLiteDatabase.delete remove every row. Any exception is printed
     * and swallowed, so the caller cannot tell whether the rows are gone. Its only caller is
     * loadEvents, which already holds the dbHelper lock.
     */
    private void clearTable() {
        try {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            writableDatabase.delete(StringDecoder2.firstClassRef(new byte[0], 173), null, null);
            Logger2.info(StringDecoder.timer(new byte[0], 246), StringDecoder.timer(new byte[0], 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any failure, so callers must check for null before reading the QueryResult.
     */
    public QueryResult loadEvents() {
        synchronized (dbHelper) {
            Cursor query = null;
            try {
                // All columns and all rows are read, ordered by the third-to-last query argument.
                // Filtering happens row by row in Java through isDue, not in SQL.
                query = dbHelper.getReadableDatabase().query(StringDecoder2.firstClassRef(new byte[0], 200), null, null, null, null, null, StringDecoder.timer(new byte[0], 7));

                int typeIndex = query.getColumnIndex(StringDecoder2.firstClassRef(new byte[0], 122));
                query.getColumnIndex(StringDecoder2.firstClassRef(new byte[0], 160));
                query.getColumnIndex(StringDecoder.timer(new byte[0], 109));
                query.getColumnIndex(StringDecoder.timer(new byte[0], 210));
                // Column indexes are looked up once, before the loop, so each row is read by
                // index.
                int retryIndex = query.getColumnIndex(StringDecoder2.firstClassRef(new byte[]{28, 121, 23, 115, 44, 79, 32, 85, 59, 79}, 111));
                int timestampIndex = query.getColumnIndex(StringDecoder2.firstClassRef(new byte[0], 29));
                int urlIndex = query.getColumnIndex(StringDecoder2.firstClassRef(new byte[0], 126));
                ArrayList<EventRecord> records = new ArrayList<>();
                // This count rises only when a record is added, so it always equals
                // records.size().
                int i = 0;
                // One clock reading is shared by every row, so all rows are judged against the
                // same instant.
                long currentTimeMillis = System.currentTimeMillis();
                while (query.moveToNext()) {
                    int retryCount = query.getInt(retryIndex);
                    long timestamp = query.getLong(timestampIndex);
                    // Rows that are not due are skipped and the cursor moves on.
                    if (isDue(currentTimeMillis, timestamp, retryCount)) {
                        int type = query.getInt(typeIndex);
                        String url = query.getString(urlIndex);
                        EventRecord eventRecord = new EventRecord();
                        // The string from the column at urlIndex becomes the record's event id.
                        eventRecord.setEventId(url);
                        eventRecord.setType(type);
                        eventRecord.setTimestamp(timestamp);
                        eventRecord.setRetryCount(retryCount);
                        records.add(eventRecord);
                        i++;
                        // Breaking here leaves the cursor on the row of the hundredth record, not
                        // past the end.
                        if (i >= MAX_QUERY_SIZE) {
                            break;
                        }

                    }
                }
                // An empty result skips both log calls and ends up with the complete flag set to
                // true.
                if (records.size() > 0) {
                    Logger2.info(StringDecoder.timer(new byte[0], 80), StringDecoder2.firstClassRef(new byte[0], 22) + records.size());
                    // The flag is false when the 100-record cap stopped the loop, which tells the
                    // caller to load again. It is true when the loop ran past the last row.
                    if (!query.isAfterLast()) {
                        return new QueryResult(i, records, false);
                    }
                    Logger2.info(StringDecoder.timer(new byte[0], 2), StringDecoder2.firstClassRef(new byte[0], 70));
                }
                return new QueryResult(i, records, true);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.warn(StringDecoder2.firstClassRef(new byte[0], 211), StringDecoder2.firstClassRef(new byte[0], 248), e);
                clearTable();
                return null;
            } catch (Exception e2) {
                Logger2.error(StringDecoder2.firstClassRef(new byte[0], 111), "", e2);
                return null;
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
    }

    /**
     * The constructor calls this, so the posted task receives the object before init assigns it to
     * instance.
     */
    public void registerInitTask() {
        TaskRunner.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Deletes rows only when a query with the same selection first finds at least one. Errors are
     * logged and swallowed.
     */
    public void deleteExpired() {
        // locking
        synchronized (dbHelper) {
            String deleteTable = StringDecoder.timer(new byte[0], 55);
            String queryTable = StringDecoder.timer(new byte[0], 116);
            String selection = StringDecoder.timer(new byte[0], 180);
            // The selection carries a single bound argument, so no value is spliced into the SQL.
            String[] selectionArgs = {Long.toString(4L)};
            Cursor cursor = null;
            try {
                try {
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    // Only getCount is read from this cursor, so no columns need to be fetched.
                    cursor = writableDatabase.query(queryTable, new String[0], selection, selectionArgs, null, null, StringDecoder2.firstClassRef(new byte[0], 217));
                    if (cursor.getCount() != 0) {
                        int delete = writableDatabase.delete(deleteTable, selection, selectionArgs);
                        Logger2.info(StringDecoder2.firstClassRef(new byte[]{-109, -9, -70, -43, -69, -46, -90, -55, -69, -10, -105, -7, -104, -1, -102, -24}, 210), StringDecoder2.firstClassRef(new byte[0], 218) + delete);
                    }
                    // The full row count is computed only when debug logging is on, because
                    // queryNumEntries runs a separate query.
                    if (Logger2.debugEnabled) {
                        Logger2.info(StringDecoder.timer(new byte[0], 231), StringDecoder2.firstClassRef(new byte[0], 203) + countEvents());
                    }
                } catch (Exception e) {
                    Logger2.error(StringDecoder2.firstClassRef(new byte[0], 244), StringDecoder2.firstClassRef(new byte[0], 77) + e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * This method takes no lock itself. Inside this class it is called only from methods that
     * already hold the dbHelper lock.
     */
    public long countEvents() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), StringDecoder.timer(new byte[0], 91));
    }

    /**
     * Exposes the helper, which is also the lock object, to code outside the class.
     */
    public static DbHelper getHelper(EventDatabase eventDatabase) {
        return eventDatabase.dbHelper;
    }

    /**
     * The first call builds the instance through init. Later calls only read the volatile field.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking means the constructor runs at most once, even when several threads
     * call this at the same moment.
     */
    public static void init(Context context) {

        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * The save happens later on TaskRunner, so no row id reaches the caller. A failure to post the
     * task is only logged.
     */
    public void saveEvent(Event event) {
        //async
        try {
            TaskRunner.post(new SaveTask(this, event));
        } catch (Throwable th) {
            Logger2.info(StringDecoder2.firstClassRef(new byte[0], 250), StringDecoder2.firstClassRef(new byte[0], 6) + th.getMessage());
        }
    }

    /**
     * Returns -1 when isValid fails or anything is thrown. Otherwise it returns the value from
     * SQLiteDatabase.insert, which is the new row id, or -1 if the insert itself fails.
     */
    private long save(EventRecord eventRecord) {
        //synchronous
        synchronized (dbHelper) {
            try {
                if (!eventRecord.isValid()) {
                    Logger2.debug(StringDecoder.timer(new byte[0], 81), StringDecoder.timer(new byte[0], 162) + eventRecord.getPayload());
                    return -1L;
                }
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                // Five fields of the record are written. The row id comes from insert.
                ContentValues values = new ContentValues();
                values.put(StringDecoder2.firstClassRef(new byte[0], 14), eventRecord.getPackageName());
                values.put(StringDecoder.timer(new byte[0], 232), eventRecord.getSessionId());
                values.put(StringDecoder.timer(new byte[0], 213), eventRecord.getPayload());
                values.put(StringDecoder2.firstClassRef(new byte[0], 60), Long.valueOf(eventRecord.getTimestamp()));
                values.put(StringDecoder2.firstClassRef(new byte[0], 37), eventRecord.getEventId());
                long insert = writableDatabase.insert(StringDecoder2.firstClassRef(new byte[0], 120), null, values);
                Logger2.info(StringDecoder.timer(new byte[]{66, 87, 69, 115, 81, 121, 49, 69, 77, 70, 56, 116, 89, 65, 70, 118, 68, 109, 107, 77, 102, 103, 61, 61, 10}, 68), StringDecoder2.firstClassRef(new byte[0], 217) + insert);
                if (Logger2.debugEnabled) {
                    Logger2.info(StringDecoder2.firstClassRef(new byte[0], 42), StringDecoder2.firstClassRef(new byte[0], 35) + countEvents());
                }
                return insert;
            } catch (Throwable th) {
                Logger2.info(StringDecoder.timer(new byte[0], 10), StringDecoder.timer(new byte[0], 178) + th.getMessage());
                return -1L;
            }
        }
    }

    /**
     * Returns the number of rows deleted, or 0 for a null or empty list or on any exception.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            if (ids == null) {
                return 0;
            }
            // An empty list returns before the database is opened, so the where clause always has
            // at least one id.
            if (ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                // The initial capacity is only an estimate based on the first id's digit count.
                // For ids [3, 17, 42] it is (1+1)*3+16 = 22, and the StringBuilder grows if longer
                // ids follow.
                StringBuilder sb = new StringBuilder((Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16);
                sb.append(StringDecoder2.firstClassRef(new byte[0], 160));
                sb.append(StringDecoder2.firstClassRef(new byte[0], 193));
                sb.append(ids.get(0));
                int size = ids.size();
                // Ids are joined with the separator string, so [3, 17, 42] becomes the prefix,
                // then 3, sep, 17, sep, 42, and the closing string added on the delete line below.
                for (int i = 1; i < size; i++) {
                    sb.append(StringDecoder.timer(new byte[0], 228));
                    sb.append(ids.get(i));
                }
                // No selection arguments are passed, because the integer ids are written straight
                // into the where clause.
                int delete = writableDatabase.delete(StringDecoder.timer(new byte[0], 98), sb.append(StringDecoder.timer(new byte[0], 206)).toString(), null);
                Logger2.info(StringDecoder.timer(new byte[]{48, 98, 88, 52, 108, 47, 109, 81, 53, 73, 118, 53, 116, 78, 87, 55, 50, 114, 51, 89, 113, 103, 61, 61, 10}, 144), StringDecoder.timer(new byte[0], 73) + delete);
                if (Logger2.debugEnabled) {
                    Logger2.info(StringDecoder2.firstClassRef(new byte[0], 248), StringDecoder2.firstClassRef(new byte[0], 132) + countEvents());
                }
                return delete;
            } catch (Exception e) {
                Logger2.warn(StringDecoder.timer(new byte[0], 4), StringDecoder2.firstClassRef(new byte[0], 79) + e);
                return 0;
            }
        }
    }

    /**
     * Runs one statement per id inside a single transaction. Every error is logged and swallowed,
     * and the caller gets no result.
     */
    public void updateByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids != null) {
                    if (ids.size() > 0) {
                        StringDecoder2.firstClassRef(new byte[0], 40);
                        SQLiteDatabase database = null;
                        try {
                            try {
                                database = dbHelper.getWritableDatabase();
                                database.beginTransaction();
                                Iterator<Integer> it = ids.iterator();
                                while (it.hasNext()) {
                                    // The id fills the fifth format argument. The other four come
                                    // from StringDecoder calls.
                                    database.execSQL(String.format(StringDecoder2.firstClassRef(new byte[0], 209), StringDecoder.timer(new byte[0], 210), StringDecoder2.firstClassRef(new byte[0], 20), StringDecoder.timer(new byte[0], 228), StringDecoder.timer(new byte[0], 212), Integer.valueOf(it.next().intValue())));
                                }
                                // Success is marked only after every statement has run, so if any
                                // statement throws, endTransaction rolls back all of them.
                                database.setTransactionSuccessful();
                            } catch (Exception e) {
                                Logger2.warn(StringDecoder2.firstClassRef(new byte[0], 117), StringDecoder2.firstClassRef(new byte[0], 15) + e.getMessage());
                                if (database != null) {
                                    try {
                                        database.endTransaction();
                                        database.close();
                                        return;
                                    } catch (Exception e2) {
                                        Logger2.warn(StringDecoder2.firstClassRef(new byte[]{-107, -15, -68, -45, -67, -44, -96, -49, -67, -16, -111, -1, -98, -7, -100, -18}, 212), StringDecoder.timer(new byte[0], 51) + e2.getMessage());
                                        return;
                                    }
                                }
                                return;
                            }
                        } catch (Throwable th) {
                            // cleanup for failures not handled above, then rethrow
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                } catch (Exception e4) {
                                    Logger2.warn(StringDecoder.timer(new byte[0], 174), StringDecoder.timer(new byte[0], 132) + e4.getMessage());
                                }
                            }
                            throw th;
                        }
                        // On the normal path, endTransaction commits the batch. Closing the
                        // database is harmless, because the next getWritableDatabase call on the
                        // helper reopens it.
                        try {
                            database.endTransaction();
                            database.close();
                        } catch (Exception e3) {
                            Logger2.warn(StringDecoder.timer(new byte[0], 33), StringDecoder.timer(new byte[0], 163) + e3.getMessage());
                        }
                    }
                }
            } catch (Throwable th) {
                Logger2.info(StringDecoder2.firstClassRef(new byte[0], 209), StringDecoder.timer(new byte[0], 235) + th.getMessage());
            }
        }
    }

    /**
     * A retry count of 0 or less is always due, and 4 or more is never due. A count from 1 to 3 is
     * due once the distance in milliseconds from timestamp reaches
     * UploadConfig.getInterval(retryCount - 1). For example, at count 2 with an interval of 60000,
     * a row stamped 30000 ms ago is not due yet. Math.abs measures timestamps in the future by
     * their distance too.
     */
    public boolean isDue(long currentTimeMillis, long timestamp, int retryCount) {
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount < MAX_RETRY_COUNT) {
            int interval = UploadConfig.getInterval(retryCount - 1);
            return Math.abs(currentTimeMillis - timestamp) >= interval;
        }
        return false;
    }

    /**
     * Opens the database at version 1 and runs a single statement to create its schema.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = null;
        public static final String TABLE_EVENTS = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_RETRY = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_SOURCE = null;

        public DbHelper(Context context) {
            // A null cursor factory makes SQLiteOpenHelper use the default cursors.
            super(context, StringDecoder2.firstClassRef(new byte[0], 105), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // SQLiteOpenHelper calls this only when the database file is first created, so
            // changing this statement does not alter a database that already exists.
            database.execSQL(StringDecoder.timer(new byte[0], 185));
        }

        /**
         * Because DB_VERSION is 1, SQLiteOpenHelper never calls this. Raising the version would
         * leave existing tables unchanged, since the body is empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
