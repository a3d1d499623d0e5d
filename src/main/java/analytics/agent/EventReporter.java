package analytics.agent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands the cached events on to the registered callback; when a key list is set, only the events
 * named in it.
 */
public class EventReporter {
    private static EventReporter instance;
    private ArrayList<String> keyList;
    private CacheManager.EventCallback listener;

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void setKeyList(ArrayList<String> keys) {
        keyList = keys;
    }

    public void setListener(CacheManager.EventCallback callback) {
        listener = callback;
    }

    public void trackEvent(String eventId, HashMap<String, String> params) {
        if (listener != null && (keyList == null || keyList.contains(eventId))) {
            listener.onEvent(eventId, params);
        }
    }
}
