package com.yh.gdahc.mi;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import ads.core.AppConfig;

/**
 * The app's start: sets the app-context holder and hands the application lifecycle to the SDK's parts.
 */
public class GameApplication extends Application implements Configuration.Provider {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this);
    }

    /** WorkManager starts on demand with this configuration (the workers: app.exit.ExitDialogWorker). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
