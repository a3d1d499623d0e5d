package ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the application and its current activity; set by the app's start, kept current by the activity callbacks.
 */
public class AppConfig implements Application.ActivityLifecycleCallbacks {
    private static final AppConfig instance = new AppConfig();
    private Application application;
    private Activity activity;

    public static AppConfig getInstance() {
        return instance;
    }

    public void init(Application app) {
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getTopActivity() {
        return activity;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        activity = a;
    }

    @Override
    public void onActivityStarted(Activity a) {
        activity = a;
    }

    @Override
    public void onActivityResumed(Activity a) {
        activity = a;
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (activity == a) {
            activity = null;
        }
    }

    // Shows an ad view over the current activity's content.
    public void navigate(View view, String target) {
        Activity a = getActivity();
        if (a != null) {
            view.setTag(target);
            ((ViewGroup) a.findViewById(android.R.id.content)).addView(view);
        }
    }
}
