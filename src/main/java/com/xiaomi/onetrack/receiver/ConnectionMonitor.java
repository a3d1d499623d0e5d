/*
 * Keeps one process-wide monitor and one shared broadcast receiver. initialize builds the monitor
 * only while none exists, and building it hands setup to a background task. register attaches the
 * shared receiver to the given context for two actions.
 */
package com.xiaomi.onetrack.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ConnectionMonitor {
    private static ConnectionMonitor instance = null;
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String TAG = StringDecoder.timer(new byte[]{}, 210);

    private ConnectionMonitor(Context context) {
        // The task gets the application context rather than the caller's, so setup never works
        // with a short-lived Activity or Service context.
        TaskExecutor.execute(new MonitorInitTask(this, context.getApplicationContext()));
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new ConnectionMonitor(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.timer(new byte[]{}, 135));
        filter.addAction(StringDecoder2.firstClassRef(new byte[]{}, 170));
        context.registerReceiver(receiver, filter);
    }
}
