/*
 * Sends usage events to AnalyticsManager with the context that AppConfig holds. init sets
 * AnalyticsManager up with that context.
 */
package app.ui.agent.tracker;

import android.content.Context;

import java.util.HashMap;

import ads.core.AppConfig;
import com.talmetec.core.AnalyticsManager;

/**
 * The usage statistics' events, sent through the analytics host.
 */
public class EventTracker {
    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void init() {
        AnalyticsManager.getInstance().init(AppConfig.getInstance().getContext());
    }

    public void record(String eventId, HashMap<String, String> params) {
        // The context is read on each call, so events follow whatever context AppConfig holds at
        // that moment.
        Context context = AppConfig.getInstance().getContext();
        AnalyticsManager.getInstance().event(context, eventId, params);
    }
}
