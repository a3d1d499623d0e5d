/*
 * Stand-in for the outside tracking SDK behind the tracker plug-in com.talmetec.AnalyticsBridge (not served).
 */
package app.ui.analytics.core.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.xiaomi.onetrack.util.Logger2;

/**
 * The event tracker behind the tracker plug-in (com.talmetec.AnalyticsBridge): keeps the events it
 * is given, each with the common parameters, the custom tag and the account set before it.
 */
public class AnalyticsTracker {
    private static final String TAG = AnalyticsTracker.class.getSimpleName();
    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    // A tracked event: its name, kind (event, crash, real-time, level) and parameters.
    public static class Record {
        public final String name;
        public final String kind;
        public final HashMap<String, Object> params;

        Record(String name, String kind, HashMap<String, Object> params) {
            this.name = name;
            this.kind = kind;
            this.params = params;
        }
    }

    public final List<Record> records = new ArrayList<>();
    private final HashMap<String, Object> commonParams = new HashMap<>();
    private Application application;
    private boolean started;
    private String account;
    private String customParam;
    private Activity current;
    private long resumedAt;
    public long foregroundMillis;

    public void attachBaseContext(Application application) {
        this.application = application;
    }

    public void applicationCreate() {
        Logger2.log(TAG, "applicationCreate " + application);
    }

    public void initSdk() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        add(eventName, "event", params);
    }

    public void uploadCrash(String eventId, HashMap<String, Object> params) {
        add(eventId, "crash", params);
    }

    public void uploadRealTime(String eventId, HashMap<String, Object> params) {
        add(eventId, "realtime", params);
    }

    // status: 0 start, 1 finish, -1 fail
    public void recordLevel(int status, String level, String score) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("score", score);
        add(level, "level", params);
    }

    public void onActivityCreate() {
    }

    public void onActivityResume(Activity activity) {
        current = activity;
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void onActivityPause(Activity activity) {
        if (activity == current && resumedAt > 0) {
            foregroundMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = 0;
        }
    }

    public void onActivityDestroy() {
        current = null;
    }

    public void setAccount(String accountId) {
        account = accountId;
    }

    public void trackCommonParams(Map<String, Object> params) {
        if (params != null) {
            commonParams.putAll(params);
        }
    }

    public void trackCustomParam(String type) {
        customParam = type;
    }

    private synchronized void add(String name, String kind, Map<String, Object> params) {
        HashMap<String, Object> all = new HashMap<>(commonParams);
        if (params != null) {
            all.putAll(params);
        }
        if (account != null) {
            all.put("account", account);
        }
        if (customParam != null) {
            all.put("custom", customParam);
        }
        records.add(new Record(name, kind, all));
        Logger2.log(TAG, kind + " " + name + " " + all);
    }
}
