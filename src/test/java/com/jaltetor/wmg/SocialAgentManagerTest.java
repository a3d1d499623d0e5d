/*
 * Checks the social agent manager through SettingsActivity's buttons and direct calls. Login,
 * share and help requests reach the game, logout clears the session, an unknown agent id answers
 * null, and the launch page falls back to a web page. It also checks that EventRelay, sibycr and
 * NativeLogger forward to the game while a listener is set and log otherwise, and that
 * ConfigReader answers from stored settings only once AppConfig is ready. startGame loads
 * LocalSocialAgent through the private loadAgent method when getAgent(1) returns null.
 */
package com.jaltetor.wmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.settings.SettingsActivity;
import com.config.ConfigReader;
import com.obvara.EventRelay;
import com.sdk.log.NativeLogger;
import com.sdk.social.SocialSdk;
import com.social.agent.LocalSocialAgent;
import com.torvivo.sibycr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

import ads.core.AppConfig;
import app.config.loader.PrefsStore2;
import sdk.core.callback.SocialResult;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentManagerTest {
    private Activity game;

    @Before
    public void startGame() throws Exception {
        game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SocialAgentManager manager = SocialAgentManager.getInstance();
        // Loading is skipped when the manager already holds an agent for id 1.
        if (manager.getAgent(1) == null) {
            // The agent class name comes from a config tag whose name is hidden: hand the manager's loader the stand-in's name.
            Method load = SocialAgentManager.class.getDeclaredMethod("loadAgent", String.class);
            load.setAccessible(true);
            load.invoke(manager, LocalSocialAgent.class.getName());
        }
    }

    private void click(String label) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View v = buttons.getChildAt(i);
            // contentEquals compares the label with the button's CharSequence text without first
            // turning it into a String.
            if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void loginAndShareReachTheGame() {
        click("login");
        String login = SettingsActivity.shown();
        assertTrue(login, login.startsWith("login 1 {") && login.contains("uid="));
        assertTrue(SocialSdk.isLogined2(1));
        click("share");
        assertEquals("share {=1}", SettingsActivity.shown());
        click("ask for help");
        String request = SettingsActivity.shown();
        assertTrue(request, request.startsWith("request {") && request.contains("ids=2") && request.contains("requestCode=7"));
    }

    @Test
    public void logoutEndsTheSession() {
        click("login");
        click("logout");
        assertFalse(SocialSdk.isLogined2(1));
        assertNull(SocialSdk.getLoginResult2(1));
    }

    @Test
    public void missingAgentAnswersNull() {
        // The array starts out holding a non-null result, so null afterwards proves the callback
        // ran and was handed null.
        final SocialResult[] got = {new SocialResult()};
        SocialAgentManager.getInstance().login(9, data -> got[0] = data);
        // The callback may arrive through the main looper, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
        assertFalse(SocialSdk.isLogined2(9));
        assertNull(SocialSdk.getUserInfo2(9));
    }

    @Test
    public void launchPageOpensTheWebPageWhenTheAppIsMissing() {
        click("launch page");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The target app is not installed here, so the started intent carries the package name as
        // its data.
        assertEquals(game.getPackageName(), page.getDataString());
    }

    @Test
    public void appIdReachesTheCallbacks() {
        click("app id");
        assertEquals("appid " + game.getPackageName(), SettingsActivity.shown());
    }

    @Test
    public void forwardersDeliverToTheGameAndLogWithoutIt() {
        EventRelay.forwardEvent(3, "a", "b");
        assertEquals("event 3 a b", SettingsActivity.shown());
        sibycr.vQqiDq(4, "c", "d");
        assertEquals("event 4 c d", SettingsActivity.shown());
        // WARN reaches the game as level 3 in the shown line.
        NativeLogger.log("m", 5, NativeLogger.WARN);
        assertEquals("log 5 3 m", SettingsActivity.shown());

        // With every listener and sink cleared, each of the three calls must fall back to
        // android.util.Log, giving exactly three log entries.
        EventRelay.setListener(null);
        sibycr.setListener(null);
        NativeLogger.setSink(null);
        ShadowLog.clear();
        EventRelay.forwardEvent(3, "a", "b");
        sibycr.vQqiDq(4, "c", "d");
        NativeLogger.log("m", 5, NativeLogger.WARN);
        assertEquals(3, ShadowLog.getLogs().size());
    }

    @Test
    public void configLookupAnswersFromSettingsOnceReady() {
        PrefsStore2.putString("level", "12");
        // setReady(false) makes the lookup answer an empty string even though the value is stored.
        AppConfig.getInstance().setReady(false);
        assertEquals("", ConfigReader.resolveValue("level"));
        // Starting another activity sets AppConfig ready, after which the stored value is
        // returned.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals("12", ConfigReader.resolveValue("level"));
    }
}
