/*
 * Service implementation of AdExecutor that forwards each application and activity lifecycle
 * callback, with its arguments unchanged, to the matching method of the AnalyticsManager
 * singleton. The analytics library therefore follows the host's lifecycle without the host calling
 * it directly.
 */
package analytics.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.talmetec.core.AnalyticsManager;

import app.ui.navigation.flow.step.page.AdExecutor;

@ServiceImpl
public class FullScreenAdManager implements AdExecutor {

    @Override
    public void onActivityDestroy(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void initModule(Context context) {
        // The context is passed through as given; nothing is cached here.
        AnalyticsManager.getInstance().init(context);
    }

    @Override
    public void warmUp() {
        // Only fetches the singleton, so whatever getInstance does on first use happens now. No
        // method is called on it.
        AnalyticsManager.getInstance();
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttach(Application application, Context context) {
        // Both the application and its base context go through unchanged, in the same order.
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }
}
