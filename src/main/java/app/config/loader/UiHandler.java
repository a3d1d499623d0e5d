/*
 * Static shortcuts that forward runnables to the `MainThreadDispatcher` singleton. `post` and
 * `runOnMainThread` both queue the runnable without checking the current thread. `post(r, delay)`
 * and `postDelayed` make the same call.
 */
package app.config.loader;

import app.core.util.device.MainThreadDispatcher;

/**
 * Runs work on the main thread through {@link MainThreadDispatcher}.
 */
public final class UiHandler {
    private UiHandler() {
    }

    public static void post(Runnable r) {
        MainThreadDispatcher.getInstance().post(r);
    }

    public static void post(Runnable r, long delayMillis) {
        MainThreadDispatcher.getInstance().postDelayed(r, delayMillis);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MainThreadDispatcher.getInstance().postDelayed(r, delayMillis);
    }

    public static void runOnMainThread(Runnable r) {
        MainThreadDispatcher.getInstance().post(r);
    }
}
