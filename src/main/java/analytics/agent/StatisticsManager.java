/*
 * Registry-held singleton that keeps UsageRecord timers keyed by integer and passes lifecycle
 * signals to every one of them. resumeAll marks each record resumed, flushAll adds elapsed time,
 * and pauseAll calls onStop. reportActivityDestroy calls onPause only when the destroyed
 * activity's local class name equals PopupConfig's target activity. init must run first to
 * register record 0; until then the map is empty and every one of these calls does nothing. Events
 * go straight to EventTracker.
 */
package analytics.agent;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.core.util.device.Singleton.ServiceRegistry;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.PrefsStore2;
import app.config3.PopupConfig;

public class StatisticsManager extends ServiceRegistry {
    public static StatisticsManager obtain() {
        // The cast assumes ServiceRegistry returns an instance of the class it was asked for.
        return (StatisticsManager) ServiceRegistry.getInstance(StatisticsManager.class);
    }

    public final HashMap<Integer, UsageRecord> records = new HashMap<>();

    public StatisticsManager() {
        super();
        new HashMap<>();
        new HashMap<>();
    }

    public void event(String name, HashMap<String, String> map) {
        app.ui.agent.tracker.EventTracker.getInstance().record(name, map);
    }

    public void init() {
        // Running init again replaces record 0 with a new UsageRecord. That drops its unsaved
        // session, today and last-day counts and reloads its total from preferences.
        records.put(0, new UsageRecord());
        app.ui.agent.tracker.EventTracker.getInstance().init();
    }

    public void reportActivityDestroy(Activity activity) {
        // TextUtils.equals treats two nulls as equal, so a null target name matches only a null
        // local class name.
        if (activity != null
                && TextUtils.equals(activity.getLocalClassName(), PopupConfig.getInstance().getTargetActivity())
                && records.size() > 0) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 112));
            for (UsageRecord value : records.values()) {
                value.onPause();
            }
        }
    }

    public void resumeAll() {
        if (records.size() > 0) {
            for (UsageRecord value : records.values()) {
                value.markResumed();
            }
        }
    }

    public void pauseAll() {
        if (records.size() > 0) {
            for (UsageRecord value : records.values()) {
                value.onStop();
            }
        }
    }

    public void flushAll() {
        if (records.size() > 0) {
            for (UsageRecord value : records.values()) {
                value.flush();
            }
        }
    }

    public void saveSessionCount(int value) {
        // Writes under one fixed decoded key, not under a key built from the caller's.
        PrefsStore2.putInt(StringDecoder.decode(new byte[]{}, 80), value);
    }
}
