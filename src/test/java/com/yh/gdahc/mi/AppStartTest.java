/*
 * Screens.reset runs before the test. Each step then takes Screens.next as the intent the last
 * screen started (null when none), builds it with Screens.open, and draws it with Screens.png. The
 * single test follows a first start through the consent gate, its first link's web page and the
 * cancel dialog, where agreeing is stored. A second start must then skip the gate and still show
 * the agreement. It ends by opening the privacy notice from the game's button.
 */
package com.yh.gdahc.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import com.app.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the app from the launcher, walks the screens it shows
 * (launcher, consent gate, a link's web page, the cancel dialog, the privacy notice), draws each into target/*.png
 * and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Before
    public void setUp() {
        Screens.reset();
    }

    private static void say(String what) {
        System.out.println("[start] " + what);
    }

    @Test
    public void startsFromTheLauncher() throws Exception {
        // setup() runs create, start and resume, and during that a first start launches the gate.
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        say("application " + game.getApplication().getClass().getName() + ", launcher " + game.getClass().getName());
        Screens.png(game.getWindow().getDecorView(), "start-1-launcher");

        Intent gateIntent = Screens.next();
        say("first start opens " + gateIntent.getComponent().getClassName());
        Activity gate = Screens.open(gateIntent);
        Screens.png(gate.getWindow().getDecorView(), "start-2-gate");

        TextView text = gate.findViewById(R.id.dtw);
        // Takes the first ClickableSpan in the gate's text and calls its onClick, which is
        // expected to start the web page.
        ClickableSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0];
        link.onClick(text);
        Intent webIntent = Screens.next();
        say("the gate's first link opens " + webIntent.getComponent().getClassName());
        Activity web = Screens.open(webIntent);
        Screens.png(web.getWindow().getDecorView(), "start-3-web-page");
        // Back on the web page is expected to finish it, and the printed flag shows whether it
        // did.
        web.onBackPressed();
        say("back on the web page: finishing=" + web.isFinishing());

        // With the agreement state not yet read (the 6 in the message), closing the gate shows a
        // cancel dialog instead of leaving.
        gate.findViewById(R.id.k93).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        say("close on the gate (agreement state unknown, read as 6) shows "
                + (cancel != null && cancel.isShowing() ? "the cancel dialog" : "nothing"));
        Screens.png(cancel.getWindow().getDecorView(), "start-4-cancel-dialog");
        ((Button) cancel.findViewById(R.id.btn_positive)).performClick();
        say("agree in the cancel dialog: gate finishing=" + gate.isFinishing() + ", the game shows: " + SettingsActivity.shown());
        assertEquals("privacy: agreed", SettingsActivity.shown());

        // A second launcher start in the same process must not open the gate. Screens.next
        // answering null proves this, while the stored agreement is still shown.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent none = Screens.next();
        say("second start opens " + (none == null ? "no gate" : none.getComponent().getClassName()) + ", the game shows: "
                + SettingsActivity.shown());
        assertNull(none);
        assertEquals("privacy: agreed", SettingsActivity.shown());
        Screens.png(again.getWindow().getDecorView(), "start-5-launcher-agreed");

        // The button is found by its visible label, so changing that label breaks this step.
        findButton(again, "Privacy notice").performClick();
        Intent noticeIntent = Screens.next();
        say("the game's button opens " + noticeIntent.getComponent().getClassName());
        Activity dialog = Screens.open(noticeIntent);
        Screens.png(dialog.getWindow().getDecorView(), "start-6-privacy-notice");
        dialog.findViewById(R.id.wo).performClick();
        say("its button closes it: finishing=" + dialog.isFinishing());
        say("screens written to target/start-*.png");
    }

    /**
     * Searches the whole window for views whose text contains the label, ignoring case, and casts
     * the first match. No match throws IndexOutOfBoundsException, and a match that is not a Button
     * throws ClassCastException.
     */
    private static Button findButton(Activity activity, String label) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }
}
