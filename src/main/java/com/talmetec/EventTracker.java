package com.talmetec;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event calls (track / logEvent), handed to the tracker plug-in's trackEvents.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String eventName) {
        AnalyticsBridge.trackEvents(eventName, new HashMap<String, Object>());
    }

    public static void track(String eventName, Map<String, Object> params) {
        AnalyticsBridge.trackEvents(eventName, params);
    }

    public static void logEvent(String eventName, Map<String, Object> params) {
        AnalyticsBridge.trackEvents(eventName, params);
    }
}
