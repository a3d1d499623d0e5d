package com.xiaomi.onetrack.receiver;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.event.EventBatch;

/**
 * Stores an event for upload; the tracking urls it carries are stored for their requests.
 */
public class DispatchEventTask implements Runnable {
    public final String appId;
    public final String event;
    public final String instanceId;
    public final String data;

    public DispatchEventTask(String appId, String event, String instanceId, String data) {
        this.appId = appId;
        this.event = event;
        this.instanceId = instanceId;
        this.data = data;
    }

    @Override
    public void run() {
        EventDatabase.getInstance().insertAsync(new EventBatch(event, appId, instanceId, data));
    }
}
