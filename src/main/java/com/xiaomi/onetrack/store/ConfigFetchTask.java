/*
 * Calls CloudConfigManager.refreshIfDue when run, so the refresh can go to an executor.
 */
package com.xiaomi.onetrack.store;

public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        CloudConfigManager.refreshIfDue();
    }
}
