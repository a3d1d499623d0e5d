/*
 * Uploads the sync cache's pending records every 60 seconds by having one Runnable repost itself
 * on the UI handler. scheduleTasks starts the chain once, with the first upload a full interval
 * later. cancelTasks clears the flag, and the chain ends at its next tick.
 */
package app.config.remote;

import app.cache.sync.SyncCache;
import app.config.loader.UiHandler;

/**
 * The remote event tracker's periodic task: uploads the cached records once a minute until cancelled.
 */
public class TaskScheduler {
    private static final long UPLOAD_INTERVAL = 60_000L;
    private static TaskScheduler instance;
    private boolean scheduled = false;

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            // The flag is read before uploading and reposting, so after a cancel the pending run
            // neither uploads nor posts again.
            if (scheduled) {
                SyncCache.getInstance().uploadPending();
                UiHandler.postDelayed(this, UPLOAD_INTERVAL);
            }
        }
    };

    public void scheduleTasks() {
        if (!scheduled) {
            scheduled = true;
            UiHandler.postDelayed(upload, UPLOAD_INTERVAL);
        }
    }

    public void cancelTasks() {
        scheduled = false;
    }
}
