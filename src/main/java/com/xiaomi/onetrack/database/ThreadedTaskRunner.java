/*
 * Runs tasks serially, in posting order, on one named HandlerThread. The first call to
 * ensureHandler or post creates and starts that thread, and every later post queues its Runnable
 * on the same Looper.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.strings.u6b1au77d8u8975u8070u8070;
import app.strings.u8975u7e92u7e92u77d8u6b1a_2;

/**
 * Runs tasks on a lazily created background HandlerThread.
 */
public class ThreadedTaskRunner {
    private static final String tag = u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 225);
    private static String threadName = u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 23);
    private static volatile Handler handler = null;

    /**
     * Public, so callers can create the thread ahead of the first post. The volatile field and the
     * second null check under the class lock ensure only one HandlerThread starts even if several
     * threads race here. The logged id belongs to the creating thread.
     */
    public static void ensureHandler() {
        if (handler == null) {
            synchronized (ThreadedTaskRunner.class) {
                if (handler == null) {
                    Log.d(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 146),
                            u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 131) + Thread.currentThread().getId());
                    HandlerThread ht = new HandlerThread(threadName);
                    ht.start();
                    handler = new Handler(ht.getLooper());
                }
            }
        }
    }

    /**
     * Logs the calling thread's id on every post, then queues the task and returns without waiting
     * for it to run.
     */
    public static void post(Runnable runnable) {
        Log.d(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 210),
                u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 79) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(runnable);
    }
}
