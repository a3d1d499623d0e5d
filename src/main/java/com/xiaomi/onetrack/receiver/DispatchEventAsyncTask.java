/*
 * When run, turns four strings into a SessionEvent and queues it with EventDatabase's insertAsync;
 * each task stores exactly one event.
 */
package com.xiaomi.onetrack.receiver;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.session.SessionEvent;

/**
 * Stores a session event for upload.
 */
public class DispatchEventAsyncTask implements Runnable {
    public final String appId;
    public final String event;
    public final String instanceId;
    public final String data;

    public DispatchEventAsyncTask(String appId, String event, String instanceId, String data) {
        this.appId = appId;
        this.event = event;
        this.instanceId = instanceId;
        this.data = data;
    }

    @Override
    public void run() {
        // SessionEvent takes its arguments as event, appId, instanceId, data, which differs from
        // this constructor's order.
        EventDatabase.getInstance().insertAsync(new SessionEvent(event, appId, instanceId, data));
    }
}
