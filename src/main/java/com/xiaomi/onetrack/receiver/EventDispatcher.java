/*
 * Static entry points that wrap an app id, event name, instance id and data string into one of two
 * task types and submit it to the shared TaskExecutor.
 */
package com.xiaomi.onetrack.receiver;

import com.xiaomi.onetrack.util.TaskExecutor;

public class EventDispatcher {
    private static final String LOG_TAG = null;

    public static void dispatchEvent(String appId, String event, String instanceId, String data) {
        TaskExecutor.execute(new DispatchEventTask(appId, event, instanceId, data));
    }

    public static void dispatchEventAsync(String appId, String event, String instanceId, String data) {
        TaskExecutor.execute(new DispatchEventAsyncTask(appId, event, instanceId, data));
    }
}
