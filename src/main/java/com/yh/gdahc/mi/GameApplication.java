package com.yh.gdahc.mi;

import android.app.Application;
import android.content.Context;

import android.app.Activity;
import android.os.Bundle;

import ads.core.AppConfig;
import sdk.core.ads.mediation.AdManager2;

/**
 * The app's start: sets the app-context holder and hands the application lifecycle to the SDK's parts.
 */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this);

        // Ads: the controller takes the application and activity hooks LifecycleService hands it
        // (called directly until the module registry starts LifecycleService).
        final AdManager2 ads = AdManager2.getInstance();
        ads.applicationOnCreate(this);
        ads.init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { ads.activityOnCreate(a); }
            @Override public void onActivityStarted(Activity a) { ads.activityOnStart(a); }
            @Override public void onActivityResumed(Activity a) { ads.activityOnResume(a); }
            @Override public void onActivityPaused(Activity a) { ads.activityOnPause(a); }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { ads.activityOnDestroy(a); }
        });
    }
}
