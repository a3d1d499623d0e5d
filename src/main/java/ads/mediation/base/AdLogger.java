/*
 * A singleton logger: request releases are logged by id, and slot destroys go through
 * AdRequest.log with the DESTROY event.
 */
package ads.mediation.base;

import com.xiaomi.onetrack.util.Logger2;

/** Logs the release of ad requests and slots. */
public class AdLogger {
    private static final AdLogger instance = new AdLogger();

    public static AdLogger getInstance() {
        return instance;
    }

    public void logRelease(int requestId) {
        // The id is logged under AdRequest's tag.
        Logger2.log(AdRequest.Constants.TAG, String.valueOf(requestId));
    }

    public void report(String slotId) {
        AdRequest.log(AdRequest.Constants.TAG, AdRequest.EventType.DESTROY, slotId);
    }
}
