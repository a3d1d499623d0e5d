/*
 * Deletes stored event records older than midnight seven days ago. It runs as a Runnable and holds
 * the database helper's lock for the whole pass, so it cannot interleave with other code that
 * locks the same helper. A query with the same selection and cutoff argument checks whether any
 * rows match, and the delete runs only if some do. Exceptions are logged and swallowed, while
 * other throwables are rethrown after the cursor is closed.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ExpiredRecordCleaner implements Runnable {

    public final EventDatabase eventDatabase;

    public ExpiredRecordCleaner(EventDatabase eventDatabase) {
        this.eventDatabase = eventDatabase;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(eventDatabase)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventDatabase.getHelper(eventDatabase).getWritableDatabase();
                // Records older than seven days, counted from midnight
                Calendar deadline = Calendar.getInstance();
                deadline.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so early-January days roll back into the
                // previous year: day 3 minus 7 gives day -4, which resolves to 27 December.
                deadline.set(Calendar.DAY_OF_YEAR, deadline.get(Calendar.DAY_OF_YEAR) - 7);
                deadline.set(Calendar.HOUR_OF_DAY, 0);
                deadline.set(Calendar.MINUTE, 0);
                deadline.set(Calendar.SECOND, 0);
                String deadlineMillis = Long.toString(deadline.getTimeInMillis());
                String selection = StringDecoder.timer(new byte[]{}, 152);
                String[] selectionArgs = new String[]{deadlineMillis};
                // An empty column list is enough here because the cursor is used only for its row
                // count.
                cursor = writableDatabase.query(StringDecoder2.firstClassRef(new byte[]{}, 159), new String[]{}, selection, selectionArgs, null, null, StringDecoder.timer(new byte[]{}, 36));
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(StringDecoder.timer(new byte[]{}, 24), selection, selectionArgs);
                    Logger2.debug(StringDecoder.timer(new byte[]{}, 123), StringDecoder.timer(new byte[]{}, 1) + delete);
                }
                // The extra count is computed only when debug logging is enabled.
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 155), StringDecoder.timer(new byte[]{}, 44) + eventDatabase.countEvents());
                }
                // The cursor is closed on each exit path: normal completion, a caught Exception,
                // or a rethrown Throwable.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder.timer(new byte[]{}, 249), StringDecoder.timer(new byte[]{}, 140) + e);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                // This branch only sees throwables that are not Exceptions, such as Errors, and it
                // propagates them to the caller.
                throw th;
            }
        }
    }

}
