package com.yh.gdahc.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.config.ConfigReader;
import com.jaltetor.wmg.SocialAgentManager;

import ads.core.AppConfig;
import app.pay.order.SdkCore;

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
        // Social agents and the game's native library follow the game's activities.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) {
                ConfigReader.initLibrary();
                SocialAgentManager.getInstance().activityOnCreate(a);
            }
            public void onActivityStarted(Activity a) { SocialAgentManager.getInstance().activityonStart(a); }
            public void onActivityResumed(Activity a) { SocialAgentManager.getInstance().activityOnResume(a); }
            public void onActivityPaused(Activity a) { SocialAgentManager.getInstance().activityOnPause(a); }
            public void onActivityStopped(Activity a) { SocialAgentManager.getInstance().activityOnStop(a); }
            public void onActivitySaveInstanceState(Activity a, Bundle out) { SocialAgentManager.getInstance().activityOnSaveInstanceState(a, out); }
            public void onActivityDestroyed(Activity a) { SocialAgentManager.getInstance().activityOnDestroy(a); }
        });
        SdkCore.getInstance().init(this);
    }
}
