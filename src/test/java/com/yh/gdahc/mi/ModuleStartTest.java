/*
 * Checks that starting the app registers its modules with AdManager.instance, and that activity
 * lifecycle calls reach analytics plug-ins loaded into AnalyticsManager. RecordingPlugin writes
 * each callback it overrides into the static calls list. loadPlugin, also used by other tests,
 * reaches AnalyticsManager's private loader through reflection, passing a class name and the
 * Robolectric application.
 */
package com.yh.gdahc.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import com.app.settings.SettingsActivity;
import com.talmetec.core.AnalyticsManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import analytics.agent.FullScreenAdManager;
import app.ui.navigation.flow.step.AdManager;
import app.ui.navigation.flow.step.page.AdExecutor;
import app.ui.navigation.flow.step.page.StatTracker;
import app.ui.plugin.AnalyticsPlugin;

@RunWith(RobolectricTestRunner.class)
public class ModuleStartTest {
    /**
     * Static because AnalyticsManager creates the plug-in from its class name, leaving the test no
     * reference to it. The test clears it before loading.
     */
    public static final List<String> calls = new ArrayList<>();

    public static class RecordingPlugin extends AnalyticsPlugin {
        @Override
        public void onCreate(Activity activity) {
            calls.add("create " + activity.getClass().getSimpleName());
        }

        @Override
        public void onResume(Activity activity) {
            calls.add("resume");
        }

        @Override
        public void onPause(Activity activity) {
            calls.add("pause");
        }

        @Override
        public void onDestroy(Activity activity) {
            calls.add("destroy");
        }
    }

    /**
     * getDeclaredMethod finds the private method by its String and Context parameter types, and
     * setAccessible is needed before invoke. A renamed or re-typed method throws
     * NoSuchMethodException.
     */
    public static void loadPlugin(AnalyticsManager host, Class<?> plugin) throws Exception {
        Method load = AnalyticsManager.class.getDeclaredMethod("loadPlugin", String.class, android.content.Context.class);
        load.setAccessible(true);
        load.invoke(host, plugin.getName(), RuntimeEnvironment.getApplication());
    }

    @Test
    public void startRegistersModulesAndActivityLifecycleReachesAnalyticsHost() throws Exception {
        assertTrue(AdManager.instance.getService(AdExecutor.class) instanceof FullScreenAdManager);
        assertTrue(AdManager.instance.getService(StatTracker.class) instanceof app.ui.LogHandler.StringDecoder2);
        // the ad controller's module, which GameApplication hands the lifecycle to
        assertTrue(AdManager.instance.getService(app.ui.navigation.flow.step.page.LifecycleModule.class)
                instanceof app.lifecycle.LifecycleService);

        calls.clear();
        // Loaded into the shared instance, since that is the manager the activity's lifecycle
        // reaches.
        loadPlugin(AnalyticsManager.getInstance(), RecordingPlugin.class);
        ActivityController<SettingsActivity> game = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The plug-in has no start or stop override, so this run records exactly create, resume,
        // pause and destroy.
        game.pause().stop().destroy();

        assertEquals("[create SettingsActivity, resume, pause, destroy]", calls.toString());
    }
}
