package com.yh.gdahc.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.config.ConfigReader;
import com.jaltetor.wmg.SocialAgentManager;
import com.xiaomi.onetrack.util.Logger2;

import androidx.work.Configuration;

import ads.core.AppConfig;
import analytics.agent.StatisticsManager;
import app.config.loader.UsageTimer;
import app.pay.order.SdkCore;
import app.ui.navigation.flow.step.AdManager;
import app.ui.navigation.flow.step.page.AdExecutor;
import app.ui.navigation.flow.step.page.LifecycleModule;

/**
 * The app's start: sets the app-context holder and hands the application and activity lifecycle to the SDK's parts.
 */
public class GameApplication extends Application implements Configuration.Provider {
    // Modules: the registry is set up at attach; attach, create and each activity's
    // create/start/resume/pause/destroy go to the registered AdExecutor and LifecycleModule.
    private AdExecutor executor;
    private LifecycleModule lifecycle;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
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

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this);
        if (executor != null) {
            executor.onApplicationCreate(this);
            executor.initModule(this);
        }
        if (lifecycle != null) {
            lifecycle.onApplicationCreate(this);
            lifecycle.initModule(this);
        }
        UsageTimer.shared().init();
        // remote event tracker: its config, the time sync, the cached events and the page timing; then the page config
        app.config.remote.ApiResponse.getInstance().init(this);
        try {
            app.config2.RemoteConfig.initInstance().requestConfig(null);
        } catch (RuntimeException e) {
            // the config address is built from hidden values; the cached config stays in use
            Logger2.error("GameApplication", "remote config: " + e);
        }
        StatisticsManager.obtain().init();
        SdkCore.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
                // the game's native library, then the social agents
                ConfigReader.initLibrary();
                SocialAgentManager.getInstance().activityOnCreate(a);
                if (executor != null) executor.onActivityCreate(a);
                if (lifecycle != null) lifecycle.onActivityCreate(a);
            }

            @Override
            public void onActivityStarted(Activity a) {
                SocialAgentManager.getInstance().activityonStart(a);
                if (lifecycle != null) lifecycle.onActivityStart(a);
            }

            @Override
            public void onActivityResumed(Activity a) {
                SocialAgentManager.getInstance().activityOnResume(a);
                if (executor != null) executor.onActivityResume(a);
                if (lifecycle != null) lifecycle.onActivityResume(a);
                StatisticsManager.obtain().resumeAll();
            }

            @Override
            public void onActivityPaused(Activity a) {
                SocialAgentManager.getInstance().activityOnPause(a);
                if (executor != null) executor.onActivityPause(a);
                if (lifecycle != null) lifecycle.onActivityPause(a);
                StatisticsManager.obtain().flushAll();
            }

            @Override
            public void onActivityStopped(Activity a) {
                SocialAgentManager.getInstance().activityOnStop(a);
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle out) {
                SocialAgentManager.getInstance().activityOnSaveInstanceState(a, out);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                SocialAgentManager.getInstance().activityOnDestroy(a);
                if (executor != null) executor.onActivityDestroy(a);
                StatisticsManager.obtain().reportActivityDestroy(a);
            }
        });
    }

    /** WorkManager starts on demand with this configuration (the workers: app.exit.ExitDialogWorker, DownloadWorker). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
