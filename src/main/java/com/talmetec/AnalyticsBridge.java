/*
 * Adapts AnalyticsAdapter callbacks to the AnalyticsTracker singleton. Lifecycle hooks, level
 * progress, account and parameter tracking, and crash and real-time uploads pass straight through.
 * Payment, item, bonus, profile, debug, OpenGL, player-level, value-event and activity-result
 * callbacks are empty. Custom events funnel through the event overloads: the plain form adds an
 * empty label, the label form builds a string map, and the map form copies it into an
 * Object-valued map for trackEvents.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.ui.analytics.AnalyticsAdapter;
import app.ui.analytics.core.tracking.AnalyticsTracker;

public class AnalyticsBridge extends AnalyticsAdapter {
    /**
     * Static, so it can reach the tracker without an adapter instance; the name and params are
     * passed on unchanged.
     */
    public static void trackEvents(String eventName, Map<String, Object> params) {
        AnalyticsTracker.getInstance().trackEvent(eventName, params);
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void applicationAttachBaseContext(Application application) {
        AnalyticsTracker.getInstance().attachBaseContext(application);
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void applicationOnCreate(Application application) {
        AnalyticsTracker.getInstance().applicationCreate();
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void crashUpload(String eventId, HashMap<String, Object> params) {
        AnalyticsTracker.getInstance().uploadCrash(eventId, params);
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void setOpenGLContext(GL10 gl) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void event(Context ctx, String event) {
        // The empty label makes the label overload send the event with an empty attribute map.
        event(ctx, event, "");
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void setPlayerLevel(final int level) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void startLevel(String level) {
        // recordLevel takes a status code: 0 for start, 1 for finish and -1 for fail. A start has
        // no score, so an empty string is sent.
        AnalyticsTracker.getInstance().recordLevel(0, level, "");
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void finishLevel(String level, String score) {
        AnalyticsTracker.getInstance().recordLevel(1, level, score);
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void failLevel(String level, String score) {
        // A fail uses code -1 but otherwise follows the same path as finishLevel.
        AnalyticsTracker.getInstance().recordLevel(-1, level, score);
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void event(Context ctx, String event, String label) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            // TextUtils.isEmpty is true for null as well as "", so either gives an empty map.
            // Otherwise the label is stored under the event name as key; event "boss" with label
            // "won" gives {"boss": "won"}.
            if (!TextUtils.isEmpty(label)) {
                hashMap.put(event, label);
            }
            event(ctx, event, hashMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void event(Context ctx, String event, HashMap<String, String> attributes) {
        try {
            // The copy widens the values to Object for trackEvents. A null attributes map makes
            // putAll throw NullPointerException; the catch below prints it and the event is not
            // sent.
            HashMap<String, Object> eventParams = new HashMap<>();

            eventParams.putAll(attributes);
            trackEvents(event, eventParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void eventValue(Context ctx, String event, HashMap<String, String> attributes, int value) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public boolean init(Context  ctx) {
        // Returns true whatever initSdk does; only an exception thrown from initSdk keeps this
        // method from returning.
        AnalyticsTracker.getInstance().initSdk();
        return true;
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void onCreate(Activity activity) {
        // onCreate and onDestroy drop the activity, while onResume and onPause pass it to the
        // tracker.
        AnalyticsTracker.getInstance().onActivityCreate();
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void onResume(final Activity activity) {
        AnalyticsTracker.getInstance().onActivityResume(activity);
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void onPause(final Activity activity) {
        AnalyticsTracker.getInstance().onActivityPause(activity);
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void onDestroy(Activity activity) {
        AnalyticsTracker.getInstance().onActivityDestroy();
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void pay(double cents, double price, int quantity) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void pay(double cents, String pt, int quantity, double price, int source) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void buy(String item, int amount, double price) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void use(String item, int amount, double price) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void bonus(double coins, int source) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void bonus(String item, int amount, double price, int source) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void setAccountId(String accountId) {
        // The account id is forwarded as given, with no empty or null check here.
        AnalyticsTracker.getInstance().setAccount(accountId);
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void trackCommonParameter(Map<String, Object> params) {
        AnalyticsTracker.getInstance().trackCommonParams(params);
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void trackCustomParameter(String type) {
        AnalyticsTracker.getInstance().trackCustomParam(type);
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void profileSignIn(String uniqueId) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void profileSignIn(String provider, String uniqueId) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void profileSignOff() {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void setDebugMode(boolean isEnable) {
    }

    @Override // app.ui.analytics.AnalyticsAdapter
    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
        // Like crashUpload, this passes the event id and params directly to the tracker with no
        // exception handling.
        AnalyticsTracker.getInstance().uploadRealTime(eventId, params);
    }
}
