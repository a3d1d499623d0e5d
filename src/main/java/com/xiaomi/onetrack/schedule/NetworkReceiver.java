package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A network change makes the scheduler check whether the pending url requests can go now.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final int MSG_CHECK_UPLOAD = 10;
    public final EventScheduler scheduler;

    public NetworkReceiver(EventScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventScheduler.SchedulerHandler handler = EventScheduler.getHandler(scheduler);
        handler.removeMessages(MSG_CHECK_UPLOAD);
        handler.sendEmptyMessage(MSG_CHECK_UPLOAD);
    }
}
