/*
 * Answers every broadcast it gets by running a ReportTask on TaskExecutor, which moves the work
 * out of onReceive on the main thread. The intent itself is not read.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * Network changes restart the scheduler and schedule the uploads.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public final ReportScheduler scheduler;

    public ConnectivityReceiver(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new ReportTask(this));
    }
}
