package analytics.agent;

import java.util.HashMap;

/**
 * Key-behaviour statistics: the host's key events go to the event cache (CacheManager).
 */
public class StatAgent {
    private static StatAgent instance;

    public static synchronized StatAgent getInstance() {
        if (instance == null) {
            instance = new StatAgent();
        }
        return instance;
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> params) {
        CacheManager.getInstance().recordEvent(eventId, params == null ? new HashMap<String, String>() : params);
    }
}
