package app.config.remote;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage figures of the remote event tracker: the time spent on timed pages since the start and the number of
 * events sent, added to every event; and the record of a status report.
 */
public class AdManager {
    private static AdManager instance;
    private long pageTime;
    private int eventCount;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public synchronized void reset() {
        pageTime = 0;
        eventCount = 0;
    }

    // One timed page ended after this many milliseconds.
    public synchronized void reset(int duration) {
        pageTime += duration;
    }

    public synchronized void updateFromMap(String event, Map<String, Object> data) {
        eventCount++;
        data.put("page_time", pageTime);
        data.put("event_count", eventCount);
    }

    public HashMap<String, Object> buildRecord(int action, String status, String code) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("action", action);
        record.put("status", status);
        record.put("code", code);
        return record;
    }
}
