package app.core.hook;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.ScheduledFuture;

import ads.core.AppConfig;

/**
 * The plug-in's heartbeat while signed in: each beat counts the seconds the app spent with an activity in front.
 */
public class ForegroundWatcher implements Runnable {
    private ScheduledFuture<?> future;
    private int foregroundSeconds;

    public void setFuture(ScheduledFuture<?> future) {
        if (this.future != null) {
            this.future.cancel(false);
        }
        this.future = future;
    }

    public void cancelFuture(boolean interrupt) {
        if (future != null) {
            future.cancel(interrupt);
        }
    }

    @Override
    public void run() {
        if (AppConfig.getInstance().getActivity() != null) {
            foregroundSeconds++;
            Logger2.log("ForegroundWatcher", "foreground " + foregroundSeconds + " s");
        }
    }
}
