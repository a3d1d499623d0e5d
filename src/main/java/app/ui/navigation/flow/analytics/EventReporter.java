package app.ui.navigation.flow.analytics;

import java.util.HashMap;

import com.talmetec.core.AnalyticsManager;

/**
 * Sends page and crash-log records to the analytics host as real-time uploads.
 */
public class EventReporter {
    public static EventReporter reporter = new EventReporter();

    public void send(String eventId, HashMap<String, Object> params) {
        AnalyticsManager.getInstance().realTimeUpload(eventId, params);
    }
}
