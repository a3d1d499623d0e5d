/*
 * Registers itself once with the application's activity lifecycle. After that, every activity
 * resume starts page timing in ApiResponse and every pause ends it. The other callbacks do
 * nothing.
 */
package app.ui.LogHandler.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.core.AppConfig;
import app.config.remote.ApiResponse;

/**
 * Hooks the remote event tracker into the activities: each resume and pause goes to its page timing.
 */
public class AppInitializer implements Application.ActivityLifecycleCallbacks {
    private static AppInitializer instance;
    /**
     * Guards against a second registration, which would send each page start and end twice.
     */
    private boolean registered = false;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void setup() {
        Application app = AppConfig.getInstance().getApplication();
        // When AppConfig has no application yet, nothing happens and registered stays false, so a
        // later setup call can still register.
        if (!registered && app != null) {
            registered = true;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume and pause come in pairs for each activity, so each timed page span runs from when
        // it shows to when it leaves.
        ApiResponse.getInstance().onPageStart(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ApiResponse.getInstance().onPageEnd(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
