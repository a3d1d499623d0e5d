package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.store.UploadConfig;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class EventScheduler {
    private static final String TAG = null;
    private static final int MSG_CHECK_UPLOAD = 10;
    private static volatile EventScheduler instance;
    private BroadcastReceiver receiver;
    private EventScheduler.SchedulerHandler handler;

    private EventScheduler() {
        this.receiver = new NetworkReceiver(this);
        HandlerThread thread = new HandlerThread(StringDecoder2.firstClassRef(new byte[]{}, 9));
        thread.start();
        this.handler = new EventScheduler.SchedulerHandler(thread.getLooper());
        this.registerNetworkReceiver(AppContext.getInstance());
    }

    public static EventScheduler.SchedulerHandler getHandler(EventScheduler instance) {
        return instance.handler;
    }

    public void scheduleCheck() {
        this.handler.schedule(0);
    }

    public static EventScheduler getInstance() {
        if (instance == null) {
            synchronized (EventScheduler.class) {
                if (instance == null) {
                    instance = new EventScheduler();
                }
            }
        }

        return instance;
    }

    private void registerNetworkReceiver(Context context) {
        if (context != null) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(StringDecoder2.firstClassRef(new byte[]{}, 224));
                context.registerReceiver(this.receiver, filter);
            } catch (Exception e) {
                String tag = StringDecoder.timer(new byte[]{}, 115);
                String message = StringDecoder.timer(new byte[]{}, 254);
                Logger2.i(tag, message + e);
            }

        }
    }

    public static final class SchedulerHandler extends Handler {

        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        public void schedule(int what) {
            if (!this.hasMessages(what)) {
                long delay = UploadConfig.getInterval(what);
                String tag = StringDecoder2.firstClassRef(new byte[]{}, 235);
                String prefix = StringDecoder.timer(new byte[]{}, 218);
                String separator = StringDecoder.timer(new byte[]{}, 128);
                Logger2.i(tag, prefix + what + separator + delay);
                this.postMessageDelayed(what, delay);
            } else {
                String tag = StringDecoder2.firstClassRef(new byte[]{}, 14);
                String message = StringDecoder.timer(new byte[]{}, 50);
                Logger2.i(tag, message + what);
            }
        }

        // The check message re-schedules an upload when the network is available; any other message uploads.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String tag = StringDecoder2.firstClassRef(new byte[]{}, 245);
            String prefix = StringDecoder.timer(new byte[]{}, 28);
            Logger2.i(tag, prefix + message.what);
            if (message.what == MSG_CHECK_UPLOAD) {
                boolean canUpload = NetworkUtils.isNetworkConnected();
                String checkTag = StringDecoder.timer(new byte[]{}, 76);
                String checkPrefix = StringDecoder.timer(new byte[]{}, 117);
                Logger2.i(checkTag, checkPrefix + canUpload);
                if (canUpload) {
                    this.postMessageDelayed(0, 1000L);
                }

            } else {
                EventUploader.uploadEvents();
            }
        }

        public void cancelAll() {
            this.removeCallbacksAndMessages(null);
        }

        private void postMessageDelayed(int what, long delay) {
            this.removeMessages(what);
            String tag = StringDecoder2.firstClassRef(new byte[]{}, 101);
            String prefix = StringDecoder2.firstClassRef(new byte[]{}, 10);
            String separator = StringDecoder.timer(new byte[]{}, 170);
            Logger2.i(tag, prefix + what + separator + delay);
            this.sendEmptyMessageDelayed(what, delay);
        }
    }
}
