package ads.mediation.core.agent;

import app.core.util.device.MainThreadDispatcher;

/** One ad format's loader as the mediation layer sees it. */
public abstract class AdAgent {
    /** Drops a pending timeout (the Runnable a request carries as its payload). */
    public void clearTimeout(Object timeout) {
        if (timeout instanceof Runnable) {
            MainThreadDispatcher.getInstance().removeCallbacks((Runnable) timeout);
        }
    }
}
