package app.core.hook;

import java.util.concurrent.ScheduledFuture;

/**
 * The plug-in's poll: scheduled at a fixed rate, it runs its listener on the next tick after it was forced.
 */
public class CleanupTask implements Runnable {
    private volatile boolean forced;
    private Releasable listener;
    private ScheduledFuture<?> future;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setListener(Releasable listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!forced || listener == null) {
            return;
        }
        forced = false;
        try {
            listener.release();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
