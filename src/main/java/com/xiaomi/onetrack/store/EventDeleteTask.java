/*
 * Deletes the rows of one table in the ConfigCache store's database that match a where clause,
 * with the event key as its single bind argument.
 */
package com.xiaomi.onetrack.store;

import android.database.sqlite.SQLiteDatabase;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/** @noinspection ClassCanBeRecord*/
public class EventDeleteTask implements Runnable {
    public final ConfigCache store;
    public final String eventKey;

    public EventDeleteTask(ConfigCache repository, String key) {
        store = repository;
        eventKey = key;
    }

    @Override
    public void run() {
        try {
            // getWritableDatabase may open or create the database file. Any exception is printed
            // and swallowed, so a failed delete leaves the rows in place.
            SQLiteDatabase db = ConfigCache.getDbHelper(store).getWritableDatabase();
            String whereClause = StringDecoder.timer(new byte[0], 38);
            // The key is passed as a bind argument rather than joined into the clause text.
            db.delete(StringDecoder2.firstClassRef(new byte[0], 124), whereClause, new String[]{eventKey});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
