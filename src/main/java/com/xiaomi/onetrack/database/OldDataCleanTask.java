/*
 * Deletes stored rows older than a cutoff of midnight seven days ago, then records in UploadConfig
 * whether the event store is empty. It holds the lock on the helper returned by
 * EventDatabase.getHelper for the whole run, so other code that synchronizes on that helper waits
 * until cleanup finishes.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.store.UploadConfig;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import app.strings.u6b1au77d8u8975u8070u8070;
import app.strings.u8975u7e92u7e92u77d8u6b1a_2;

/**
 * 清除数据库中太老的数据
 */
public class OldDataCleanTask implements Runnable {
    public final EventDatabase dbHelper;

    public OldDataCleanTask(EventDatabase db) {
        dbHelper = db;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(dbHelper)) {
            Cursor c = null;
            try {
                SQLiteDatabase database = EventDatabase.getHelper(dbHelper).getWritableDatabase();
                Calendar deadline = Calendar.getInstance();
                deadline.setTimeInMillis(System.currentTimeMillis());
                // The default lenient Calendar rolls a small or negative DAY_OF_YEAR back into the
                // previous year, so on day 3 the value -4 resolves to late December. With hour,
                // minute and second zeroed, a run at 15:20 on the 10th gives 00:00:00 on the 3rd;
                // milliseconds keep their current value.
                deadline.set(Calendar.DAY_OF_YEAR, deadline.get(Calendar.DAY_OF_YEAR) - 7);
                deadline.set(Calendar.HOUR_OF_DAY, 0);
                deadline.set(Calendar.MINUTE, 0);
                deadline.set(Calendar.SECOND, 0);
                long deadLineMillis = deadline.getTimeInMillis();
                String whereCluse = u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 188);
                String[] whereArgs = new String[]{Long.toString(deadLineMillis)};
                c = database.query(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 241),
                        new String[]{}, whereCluse, whereArgs, null, null,
                        u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 9));
                // The query only tests whether any row matches. Delete runs only when the count is
                // non-zero, and it uses the same where clause and argument.
                if (c.getCount() != 0) {
                    int exprired = database.delete(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 118), whereCluse, whereArgs);
                    Logger2.debug(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{97, 104, 120, 53, 70, 50, 77, 117, 84, 121, 70, 65, 74, 48, 73, 119, 10}, 47),
                            u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 58) + exprired);
                }
                // The count comes from the EventDatabase singleton, not from dbHelper. It is taken
                // even when nothing was deleted, so every run that reaches this point refreshes
                // the empty flag.
                long countAfterDelete = EventDatabase.getInstance().getCount();
                UploadConfig.setDbEmpty(countAfterDelete == 0);
                Logger2.debug(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 255),
                        u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 229) + countAfterDelete);
            } catch (Exception e) {
                // A failure before setDbEmpty leaves the flag unchanged. The finally block closes
                // the cursor whether or not the query succeeded.
                Logger2.warn(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 108),
                        u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 6) + e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}
