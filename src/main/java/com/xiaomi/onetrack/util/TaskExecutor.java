package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.database.ThreadedTaskRunner;

/**
 * Runs the SDK's one-off tasks on the background runner's thread.
 */
public class TaskExecutor {
    public static void execute(Runnable task) {
        ThreadedTaskRunner.post(task);
    }
}
