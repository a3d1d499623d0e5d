/*
 * Runs posted Runnables one at a time, in posting order, on a single HandlerThread that the first
 * post creates and every later post reuses.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;

import app.strings.u6b1au77d8u8975u8070u8070;

public class BackgroundTaskRunner {
    private static final String tag = u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 218);
    private static String threadName = u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 155);
    private static volatile Handler handler = null;


    /**
     * The volatile handler lets later calls skip the lock, and the second null check inside the
     * lock keeps two racing first callers from starting two threads.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundTaskRunner.class) {
                if (handler == null) {
                    HandlerThread ht = new HandlerThread(threadName);
                    ht.start();
                    handler = new Handler(ht.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
