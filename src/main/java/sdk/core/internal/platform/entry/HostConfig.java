/*
 * Keeps one lazily created, shared record of the entry activity's class name, which init sets and
 * callers read back later.
 */
package sdk.core.internal.platform.entry;

import android.app.Activity;

/**
 * The host game's entry activity, recorded when it is created.
 */
public class HostConfig {
    private static HostConfig instance;
    /**
     * Stays "" until init runs, so a read made before the entry activity is created gives "".
     */
    private String entryActivityName = "";

    public static synchronized HostConfig getInstance() {
        if (instance == null) {
            instance = new HostConfig();
        }
        return instance;
    }

    public void init(Activity activity) {
        entryActivityName = activity.getClass().getName();
    }

    public String getEntryActivityName() {
        return entryActivityName;
    }
}
