package app.ui.analytics;

import app.ui.plugin.AnalyticsPlugin;

/**
 * Base of the tracker plug-in: the host's plug-in calls plus a debug switch.
 */
public abstract class AnalyticsAdapter extends AnalyticsPlugin {
    public abstract void setDebugMode(boolean isEnable);
}
