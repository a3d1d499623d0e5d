/*
 * Service implementation of LifecycleModule that forwards each application and activity lifecycle
 * callback to the stage of the AdManager2 singleton with the same name. initModule calls the
 * singleton's init without passing the context.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.core.ads.mediation.AdManager2;
import app.ui.navigation.flow.step.page.LifecycleModule;

@ServiceImpl
public class LifecycleService implements LifecycleModule {
    @Override
    public void initModule(Context context) {
        AdManager2.getInstance().init();
    }

    @Override
    public void onActivityStart(Activity activity) {
        // Unlike FullScreenAdManager, this module forwards activity start and has no destroy
        // callback.
        AdManager2.getInstance().activityOnStart(activity);
    }

    @Override
    public void warmUp() {
        // Only fetches the singleton, so any setup done on first getInstance happens now. No
        // method is called on it.
        AdManager2.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager2.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager2.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttach(Application application, Context context) {
        AdManager2.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager2.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager2.getInstance().activityOnCreate(activity);
    }
}
