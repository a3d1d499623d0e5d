/*
 * Opens an SQLite database at version 1 under a name from StringDecoder2. onCreate runs a single
 * SQL statement and logs a line. onUpgrade has an empty body, so a version bump runs no SQL.
 */
package com.xiaomi.onetrack.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class EventDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = null;

    /**
     * Database version.
     */
    private static final int DB_VERSION = 1;

    public static final String COL_ID = null;

    public static final String COL_DATA = null;

    public static final String COL_TIME = null;

    public static final String COL_TYPE = null;

    public static final String COL_EXTRA = null;

    public static final String COL_STATE = null;

    public static final String COL_PRIORITY = null;

    public static final String COL_COUNT = null;

    public EventDbHelper(Context context) {
        super(context, StringDecoder2.firstClassRef(new byte[0], 73), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only once, when the database file is first created.
        db.execSQL(StringDecoder2.firstClassRef(new byte[0], 77));
        Log.d(StringDecoder2.firstClassRef(new byte[0], 182), StringDecoder.timer(new byte[0], 98));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
