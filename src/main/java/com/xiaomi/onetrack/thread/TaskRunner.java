package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class TaskRunner {
    private static final String tag;
    private static volatile Handler handler;
    private static String threadName;

    // Lazily starts the shared worker thread.
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (TaskRunner.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable task) {
        ensureHandler();
        handler.post(task);
    }

    static {
        threadName = StringDecoder.timer(new byte[]{}, 175);
        tag = StringDecoder2.firstClassRef(new byte[]{}, 90);
    }
}
