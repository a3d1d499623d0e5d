package com.yh.gdahc.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import ads.core.AppConfig;
import app.config.loader.UsageTimer;
import app.ui.navigation.flow.step.AdManager;
import app.ui.navigation.flow.step.page.AdExecutor;
import app.ui.navigation.flow.step.page.LifecycleModule;

/**
 * The app's start: sets the app-context holder and hands the application lifecycle to the SDK's parts.
 */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachModules(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this);
        createModules();
    }

    // Modules: the registry is set up at attach; attach, create and each activity's
    // create/start/resume/pause/destroy go to the registered AdExecutor and LifecycleModule.
    private AdExecutor executor;
    private LifecycleModule lifecycle;

    private void attachModules(Context base) {
        AppConfig.getInstance().init(this);
        AdManager.init();
        executor = AdManager.instance.getService(AdExecutor.class);
        lifecycle = AdManager.instance.getService(LifecycleModule.class);
        if (executor != null) {
            executor.warmUp();
            executor.onApplicationAttach(this, base);
        }
        if (lifecycle != null) {
            lifecycle.warmUp();
            lifecycle.onApplicationAttach(this, base);
        }
    }

    private void createModules() {
        if (executor != null) {
            executor.onApplicationCreate(this);
            executor.initModule(this);
        }
        if (lifecycle != null) {
            lifecycle.onApplicationCreate(this);
            lifecycle.initModule(this);
        }
        UsageTimer.shared().init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (executor != null) executor.onActivityCreate(activity);
                if (lifecycle != null) lifecycle.onActivityCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (lifecycle != null) lifecycle.onActivityStart(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (executor != null) executor.onActivityResume(activity);
                if (lifecycle != null) lifecycle.onActivityResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (executor != null) executor.onActivityPause(activity);
                if (lifecycle != null) lifecycle.onActivityPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (executor != null) executor.onActivityDestroy(activity);
            }
        });
    }
}
