/*
 * Carries one config key and passes it to ConfigManager.fetchIfNeeded when run.
 */
package com.xiaomi.onetrack.store;

public class FetchRunnable implements Runnable {
    public final String key;

    public FetchRunnable(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        ConfigManager.fetchIfNeeded(key);
    }
}
