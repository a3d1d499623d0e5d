package ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.config3.XmlConfig;
import android.view.View;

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

    // the content view of the current activity
    public ViewGroup getRootView() {
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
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
        if (frameListener != null) {
            frameListener.onFrame(++frames);
        }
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

    private boolean ready;

    /** True once the game's native library is loaded (com.loader.LibraryLoader). */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** The app's settings (the default key-value store). */
    public com.tencent.mmkv.MMKV getSettings() {
        return app.config.loader.PrefsStore2.getMMKV();
    }

    /** Reports go to the game once its native library is in. */
    public boolean isEnabled() {
        return ready;
    }

    // The channel plug-in's hooks: told each time an activity comes to the front, a layout on the current activity.
    private FrameListener frameListener;
    private int frames;
    private XmlConfig config;

    public interface FrameListener {
        void onFrame(int frame);
    }

    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    /** A new full-width layout at the top of the current activity's content, tagged with the name. */
    public FrameLayout newFrameLayout(String name) {
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout layout = new FrameLayout(activity);
        layout.setTag(name);
        content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return layout;
    }

    /** The app's feature config (null until one is loaded). */
    public XmlConfig getConfig() {
        return config;
    }

    /** The app's version code; null when its package can't be read. */
    public String getVersionCode() {
        try {
            return String.valueOf(application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return null;
        }
    }

    public static AppConfig getCurrent() {
        return instance;
    }

    /** The view group ad views are added to: the current activity's content frame. */
    public ViewGroup findContainer(String tag) {
        return getRootView();
    }

    /** Agreement links (registration screen): open the in-app web page; the agreement addresses are hidden values. */
    public void openUserAgreement() {
        openWebPage();
    }

    public void openPrivacyAgreement() {
        openWebPage();
    }

    private void openWebPage() {
        Context context = activity != null ? activity : application;
        Intent intent = new Intent().setClassName(context, "com.selnobex.WebPageActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
