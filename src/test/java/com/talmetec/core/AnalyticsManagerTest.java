/*
 * Tests AnalyticsManager through a CacheManager callback, registered before each test, that
 * records every key event id and its parameters. The cases cover the install and launch events
 * sent by init, and the usage-time field added to events. They also cover a finished level
 * reaching the game's SettingsActivity, and pay and event calls forwarded to a plug-in loaded
 * through ModuleStartTest.loadPlugin. RecordingHooks is that plug-in. It writes each forwarded
 * call into the static hooks list, which is cleared after loading so only the calls under test
 * remain.
 */
package com.talmetec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import analytics.agent.CacheManager;
import com.app.settings.SettingsActivity;
import analytics.agent.ModuleHooks;
import com.yh.gdahc.mi.ModuleStartTest;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    /**
     * Filled by the callback in arrival order. JUnit makes a new test instance for each test, so
     * these lists start empty every time.
     */
    private final List<String> keyEvents = new ArrayList<>();
    private final List<HashMap<String, String>> keyParams = new ArrayList<>();
    private Application app;

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        // Registered on the shared CacheManager instance, so key events fired by any
        // AnalyticsManager during the test land in this instance's lists.
        CacheManager.getInstance().registerCallback(new CacheManager.EventCallback() {
            @Override
            public void onEvent(String eventId, HashMap<String, String> params) {
                keyEvents.add(eventId);
                keyParams.add(params);
            }
        });
    }

    @Test
    public void initSendsInstallOnFirstRunOnlyAndLaunchEachTime() {
        // Clearing the mmkv.default preferences makes the next init count as a first run, so it
        // sends the install event as well as launch.
        app.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE).edit().clear().commit();
        AnalyticsManager firstRun = new AnalyticsManager();
        firstRun.init(app);
        assertEquals(2, keyEvents.size()); // install + launch
        firstRun.init(app);
        assertEquals(2, keyEvents.size()); // once per process

        // Traced: the first init records 2 (install, launch), and the repeat on the same manager
        // stays at 2. A fresh manager then adds only launch, giving 3, because the install mark
        // survived in preferences.
        new AnalyticsManager().init(app); // next launch
        assertEquals(3, keyEvents.size()); // launch only
    }

    @Test
    public void eventCarriesSecondsSinceTheAppBecameActive() {
        // Uses the shared instance. keyEvents is empty beforehand, so the string check expects
        // exactly this one event.
        AnalyticsManager.getInstance().event(app, "level");
        assertEquals("[level]", keyEvents.toString());
        // the usage-time field names are hidden strings, so they all read as ""
        int seconds = Integer.parseInt(keyParams.get(0).get(""));
        // The 40-second bound allows for however long this test process has been running since the
        // app became active.
        assertTrue(seconds >= 0 && seconds < 40);
    }

    // the game registers for the key-behaviour events at its start and hears a finished level (its prefix is hidden)
    @Test
    public void gameHearsTheKeyEventOfAFinishedLevel() {
        // setup() runs create, start and resume, which is when the game registers for key events.
        // Without it, finishLevel would reach no listener.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        AnalyticsManager.getInstance().finishLevel("3", "cave");
        // The expected text holds level id 3 and empty params, so the level name cave is not part
        // of what the game shows.
        assertEquals("key event 3 {}", SettingsActivity.shown());
    }

    /**
     * Static because AnalyticsManager builds the plug-in from its class name, so the test has no
     * reference to the instance it creates.
     */
    public static final List<String> hooks = new ArrayList<>();

    /**
     * Only the two pay methods and onEventWithData record anything. Every other hook is empty, so
     * hooks holds just the forwarded calls under test.
     */
    public static class RecordingHooks extends ModuleHooks {
        @Override public boolean isSupported(Context context) { return true; }
        @Override public void onConfigure(Context context, String tag) { }
        @Override public void onEventWithData(Context context, String eventId, HashMap<String, String> params) {
            hooks.add("event " + eventId + params);
        }
        @Override public void onSetUserProperty(Context context, String key, String value) { }
        @Override public void onActivityResult(android.app.Activity a, int requestCode, int resultCode, Intent data) { }
        @Override public void onPayItem(double money, String item, int amount, double price, int source) {
            hooks.add("pay " + money + " " + item + " " + amount + " " + price + " " + source);
        }
        @Override public void onActivityCreate(android.app.Activity activity) { }
        @Override public void onActivityStart(android.app.Activity activity) { }
        @Override public void onActivityResume(android.app.Activity activity) { }
        @Override public void onActivityPause(android.app.Activity activity) { }
        @Override public void onPay(double money, double coins, int source) {
            hooks.add("pay " + money + " " + coins + " " + source);
        }
    }

    @Test
    public void payAndEventsReachTheLoadedPlugIns() throws Exception {
        AnalyticsManager host = new AnalyticsManager();
        ModuleStartTest.loadPlugin(host, RecordingHooks.class);
        hooks.clear();
        host.pay(6.0, 60.0, 2);
        host.pay(6.0, "gem", 10, 0.6, 2);
        HashMap<String, String> kv = new HashMap<>();
        kv.put("k", "v");
        host.event(app, "buy", kv);
        // The order is onPay, then onPayItem, then onEventWithData. HashMap.toString prints the
        // single pair as {k=v}, right after the id.
        assertEquals("[pay 6.0 60.0 2, pay 6.0 gem 10 0.6 2, event buy{k=v}]", hooks.toString());
    }
}
