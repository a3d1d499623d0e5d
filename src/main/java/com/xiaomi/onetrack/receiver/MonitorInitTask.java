/*
 * Calls ConnectionMonitor's static register with the stored context, so registration happens on
 * whichever thread runs the task.
 */
package com.xiaomi.onetrack.receiver;

import android.content.Context;

public class MonitorInitTask implements Runnable {
    public final ConnectionMonitor monitor;
    public final Context context;

    public MonitorInitTask(ConnectionMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public void run() {
        ConnectionMonitor.register(context);
    }
}
