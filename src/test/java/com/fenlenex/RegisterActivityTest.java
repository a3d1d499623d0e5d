/*
 * Tests the account registration screen reached from SettingsActivity. A valid form shows a
 * progress dialog, registers once looper time passes and then finishes. A reused account, an empty
 * field or mismatched passwords keep the screen open, and an unticked agreement box first asks
 * through an alert. Both agreement links open a web page. The static click helper is shared by
 * other test classes to press buttons on SettingsActivity.
 */
package com.fenlenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.settings.SettingsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private SettingsActivity game;

    /** The game's "Register account" button opens the screen; the screen is built from that intent. */
    private RegisterActivity open() {
        game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(game, "Register account");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * Looks only at the direct children of the group two levels under the content view and clicks
     * the first Button whose text equals label. It does not idle the looper, so callers idle when
     * they need posted work to run.
     */
    public static void click(SettingsActivity game, String label) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View v = buttons.getChildAt(i);
            if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static void fill(RegisterActivity a, String account, String pwd, String confirm) {
        a.accountInput.setText(account);
        a.passwordInput.setText(pwd);
        a.confirmPasswordInput.setText(confirm);
        // Name and ID number are filled the same way in every test; a test that needs one of them
        // empty clears it after fill.
        a.nameInput.setText("Li Lei");
        a.codeInput.setText("110101199003071234");
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void newAccountIsRegisteredAndHandedToTheGame() {
        RegisterActivity a = open();
        fill(a, "player1", "pw123", "pw123");
        a.agreementCheckBox.setChecked(true);
        a.realNameButton.performClick();
        // progressDialog is created only once the form passes its checks, so null in other tests
        // means nothing was sent.
        assertNotNull(a.progressDialog);
        assertTrue(a.progressDialog.isShowing());
        // Three seconds of looper time lets the delayed registration answer arrive.
        idle(3);
        assertFalse(a.progressDialog.isShowing());
        assertEquals("registered player1", SettingsActivity.shown());
        assertTrue(a.isFinishing());
    }

    @Test
    public void takenAccountShowsTheServerErrorAndStays() {
        RegisterActivity a = open();
        fill(a, "player2", "pw", "pw");
        a.agreementCheckBox.setChecked(true);
        a.realNameButton.performClick();
        idle(3);
        // The second screen reuses player2, which the first one already registered, so the server
        // answers with its error.
        RegisterActivity b = open();
        fill(b, "player2", "other", "other");
        b.agreementCheckBox.setChecked(true);
        b.realNameButton.performClick();
        idle(3);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("account exists"));
        assertFalse(b.isFinishing());
    }

    @Test
    public void emptyFieldOrDifferentPasswordsSendNothing() {
        RegisterActivity a = open();
        a.agreementCheckBox.setChecked(true);
        fill(a, "", "pw", "pw");
        a.realNameButton.performClick();
        // An empty account stops the submit before any dialog is made.
        assertNull(a.progressDialog);
        fill(a, "player3", "pw", "wp");
        a.realNameButton.performClick();
        assertNull(a.progressDialog);
        // The mismatch message is expected as a toast once looper time has run.
        idle(4);
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void untickedBoxAsksFirstAndKeepsTheFormOnAFailedCheck() {
        RegisterActivity a = open();
        fill(a, "player4", "pw", "pw");
        // With the name empty and the box unticked, the submit first asks about the agreement.
        a.nameInput.setText("");
        a.realNameButton.performClick();
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button ticks the box; the empty name then fails the check, so no progress
        // dialog appears and the form stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(a.agreementCheckBox.isChecked());
        assertNull(a.progressDialog);
        assertFalse(a.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheWebPage() {
        RegisterActivity a = open();
        Spanned text = (Spanned) a.agreementText.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected, and each one opens WebPageActivity.
        assertEquals(2, spans.length);
        spans[0].onClick(a.agreementText);
        assertEquals("com.selnobex.WebPageActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        spans[1].onClick(a.agreementText);
        assertEquals("com.selnobex.WebPageActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
