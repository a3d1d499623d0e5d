/*
 * Declares the callbacks through which a module follows the application's lifecycle: module setup,
 * the application's attach and create stages, and an activity's create, start, resume and pause,
 * with no destroy callback.
 */
package app.ui.navigation.flow.step.page;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A module the application hands its lifecycle to (ad side).
 */
public interface LifecycleModule {
    void initModule(Context context);

    void warmUp();

    void onApplicationAttach(Application application, Context context);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
