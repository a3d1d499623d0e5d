/*
 * Drives the consent gate as a game start opens it. Each test resets the shared privacy and remote
 * state, sets a remote state and builds SettingsActivity. It then opens the gate activity named by
 * the intent that start produced and installs a callback that writes "granted;" or "denied;" into
 * a shared buffer. The tests click views by id, then compare that buffer, the gate's finishing
 * flag, the latest dialog and the next started intent. The remote state decides whether the
 * decline view shows and whether closing asks again, and the application's metaData supplies the
 * text and links for the last test.
 */
package com.yh.gdahc.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config2.RemoteConfig;
import app.privacy.PermissionCallback;
import app.privacy.PrivacyHelper;

/** The consent gate as the game's start opens it: first start, agree / close / decline, its links. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {
    /**
     * Outcome log written only by the callback from startGate; a test that starts several gates
     * must clear it itself when it wants to see only the later outcomes.
     */
    private final StringBuilder outcomes = new StringBuilder();

    @Before
    public void setUp() {
        // Runs before every test, so an agreement kept in the PrivacyHelper singleton by an
        // earlier test cannot skip the gate.
        Screens.reset();
    }

    /** Starts the game; the gate it opens gets a callback that counts the outcomes. */
    private Activity startGate(int remoteState) throws Exception {
        // Set before the game is built, so the gate that this start opens can see the value; -1 is
        // the same unknown state reset() leaves.
        RemoteConfig.initInstance().state = remoteState;
        Robolectric.buildActivity(SettingsActivity.class).setup();
        Activity gate = Screens.open(Screens.next());
        // The callback is replaced after the gate is open, so only clicks made from here on reach
        // outcomes.
        PrivacyHelper.getInstance(gate).callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                outcomes.append("granted;");
            }

            @Override
            public void onDenied() {
                outcomes.append("denied;");
            }
        };
        return gate;
    }

    @Test
    public void agreeIsKeptAndReachesTheGameOnce() throws Exception {
        Activity gate = startGate(-1);
        // onKeyDown returning true means the gate consumed the back key instead of letting the
        // activity close.
        assertTrue(gate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(gate.isFinishing());
        gate.findViewById(R.id.dm4).performClick();
        assertEquals("granted;", outcomes.toString());
        assertTrue(gate.isFinishing());

        // A second start after agreeing must open no gate: next() returns null when no activity
        // was started, and the game reports the kept agreement instead.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertNull(Screens.next());
        assertEquals("privacy: agreed", SettingsActivity.shown());
    }

    @Test
    public void closeAndDeclineFollowTheAgreementFlag() throws Exception {
        // With state 1 the decline view is hidden and the close view declines at once, with no
        // dialog asking again.
        Activity gate = startGate(1);
        assertEquals(View.GONE, gate.findViewById(R.id.jew).getVisibility());
        gate.findViewById(R.id.k93).performClick();
        assertEquals("denied;", outcomes.toString());
        assertTrue(gate.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // state 2: close asks again; "back" returns to the gate, no outcome
        outcomes.setLength(0);
        gate = startGate(2);
        gate.findViewById(R.id.k93).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, gate.findViewById(R.id.g9g).getVisibility());
        assertEquals("", outcomes.toString());

        // unknown state (-1, read as 6): decline shows and asks again; "back" then closes
        gate = startGate(-1);
        assertEquals(View.VISIBLE, gate.findViewById(R.id.jew).getVisibility());
        gate.findViewById(R.id.jew).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        // outcomes was cleared before the state-2 case and that case logged nothing, so the single
        // "denied;" comes from this third gate.
        assertEquals("denied;", outcomes.toString());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void linksAndTheAgeImageOpenTheWebPage() throws Exception {
        // Application metaData set before the gate is built; with policy_text, flag 2 and link2
        // present, the test expects three clickable spans and a visible age image.
        Bundle settings = new Bundle();
        settings.putString("policy_text", "policy");
        settings.putInt("flag", 2);
        settings.putString("link2", "http://127.0.0.1:9/age");
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = settings;
        try {
            Activity gate = startGate(-1);
            TextView text = gate.findViewById(R.id.dtw);
            // Every ClickableSpan over the whole text is taken; clicking each must start the web
            // page activity, read through the next started intent.
            ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(3, links.length);
            for (ClickableSpan link : links) {
                link.onClick(text);
                assertEquals("com.selnobex.WebPageActivity", Screens.next().getComponent().getClassName());
            }
            View age = gate.findViewById(R.id.z1o);
            assertEquals(View.VISIBLE, age.getVisibility());
            age.performClick();
            Intent page = Screens.next();
            assertEquals("com.selnobex.WebPageActivity", page.getComponent().getClassName());
        } finally {
            // Cleared in finally, so later tests in the same JVM start without these settings even
            // if an assertion above fails.
            RuntimeEnvironment.getApplication().getApplicationInfo().metaData = null;
        }
    }
}
