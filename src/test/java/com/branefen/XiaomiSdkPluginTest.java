/*
 * Runs the SDK plug-in through SettingsActivity: init after consent, pay in each state, exit, the
 * banner's show and hide rules, and the signed session check. startGame skips every test when
 * SdkCore has no plug-in, sets MiCommplatform's pay answer to unpaid and starts a fresh activity.
 * Most tests then call onConsent before pressing buttons. Results are read from
 * SettingsActivity.shown, MiCommplatform's reported orders, UserManager and the last child of the
 * content view.
 */
package com.branefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.settings.SettingsActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.pay.order.SdkCore;
import app.ui.task.util.UserInfo;
import app.ui.task.util.UserManager;
import util.flow.flow.view.LogoDrawable;

@RunWith(RobolectricTestRunner.class)
public class XiaomiSdkPluginTest {
    private SettingsActivity game;

    @Before
    public void startGame() {
        // assumeNotNull marks the tests as skipped, not failed, when getPlugin returns null.
        assumeNotNull("the plug-in is in the build", SdkCore.getInstance().getPlugin());
        // Each test starts with pay answering unpaid; paidOrderReachesTheGameAndIsReported
        // overrides this.
        MiCommplatform.getInstance().setPayAnswer(MiCommplatform.PAY_UNPAID);
        game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Unlike GameScreen.click, this looks only at the direct children of the group two levels
     * under the content view. It idles the main looper after the click so that posted results are
     * in place.
     */
    private void click(String label) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View v = buttons.getChildAt(i);
            if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void initAfterConsentTellsTheSdkAndTheGame() {
        assertEquals(106, SdkCore.getInstance().getPlugin().getProductType());
        SdkCore.getInstance().onConsent(); // the consent gate's answer
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        assertTrue(SdkCore.getInstance().getPlugin().isAlwaysOn());
        assertEquals("init 0 ", SettingsActivity.shown());
    }

    @Test
    public void payBeforeInitIsRefused() {
        click("pay");
        // -2 is the code the game sees when pay comes before onConsent; the order id varies, so
        // the line is matched by pattern.
        assertTrue(SettingsActivity.shown(), SettingsActivity.shown().matches("pay order\\d+ -2 .*"));
    }

    @Test
    public void payWhenNotSignedInSignsInThenFailsUnpaid() {
        SdkCore.getInstance().onConsent();
        UserInfo before = UserManager.getInstance().getUserInfo();
        click("pay");
        assertNotNull(UserManager.getInstance().getUserInfo());
        // A different UserInfo object shows that pay signed the user in first; the unpaid answer
        // then ends with code 1.
        assertNotSame(before, UserManager.getInstance().getUserInfo());
        assertTrue(SettingsActivity.shown(), SettingsActivity.shown().matches("pay order\\d+ 1 .*"));
    }

    @Test
    public void paidOrderReachesTheGameAndIsReported() {
        SdkCore.getInstance().onConsent();
        MiCommplatform.getInstance().setPayAnswer(MiCommplatform.PAY_OK);
        click("pay");
        // The last reported order belongs to this pay, and its cpOrderId must also lead the game's
        // line, which ties the report to the result with code 0.
        MiReportOrder last = MiCommplatform.getInstance().getReportedOrders()
                .get(MiCommplatform.getInstance().getReportedOrders().size() - 1);
        assertTrue(last.isDelivery());
        assertTrue(SettingsActivity.shown(), SettingsActivity.shown().startsWith("pay " + last.getCpOrderId() + " 0 "));
    }

    @Test
    public void exitWhenNotSignedInEndsTheAppThroughTheCore() {
        SdkCore.getInstance().onConsent();
        click("exit");
        assertTrue(game.isFinishing());
    }

    @Test
    public void bannerShowsAfterTwoSecondsAndHidesAfterLogin() {
        SdkCore.getInstance().onConsent();
        // The banner appears after two seconds of looper time and is taken to be the last child
        // added to the content view.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ViewGroup content = game.findViewById(android.R.id.content);
        FrameLayout banner = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertTrue(((ImageView) banner.getChildAt(0)).getDrawable() instanceof LogoDrawable);
        assertEquals(View.VISIBLE, banner.getVisibility());
        click("pay");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerHidesWhenThePollerFindsNoSignInActivity() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        game = controller.get();
        SdkCore.getInstance().onConsent();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ViewGroup content = game.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        // The loop then waits up to 40 times 50 ms for that poll to hide the banner.
        controller.pause().resume(); // the activity comes to the front again: the poll runs once
        for (int i = 0; i < 40 && banner.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the launcher is looked up by hidden names, so no activity counts as the sign-in one
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void sessionCheckIsSignedAndStopsAtTheHiddenAddress() throws Exception {
        Bundle settings = new Bundle();
        settings.putString("", "appkey1"); // app id and key are read under hidden names
        // Writing meta-data into the package info makes the value visible to code that reads the
        // application's meta-data.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData = settings;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is swapped for a buffer so that the printed stack trace can be searched;
        // finally puts the old stream back even if the wait throws.
        System.setErr(new PrintStream(printed, true));
        try {
            SdkCore.getInstance().onConsent();
            click("pay");
            // Waits up to 100 times 50 ms, about 5 seconds, for the exception from the
            // asynchronous request to be printed.
            for (int i = 0; i < 100 && !printed.toString().contains("MalformedURLException"); i++) {
                Thread.sleep(50);
            }
        } finally {
            System.setErr(err);
        }
        // signed with the app key, the POST meets the handled failure of its hidden address
        assertTrue(printed.toString(), printed.toString().contains("java.net.MalformedURLException"));
    }
}
