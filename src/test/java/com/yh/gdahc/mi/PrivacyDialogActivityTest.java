/*
 * Starts the game from a reset state and follows the consent gate it opens. It clicks the first
 * view whose text contains "Privacy notice" and opens the activity that click starts. It then
 * checks that onBackPressed leaves that notice running while a click on the view with id wo
 * finishes it.
 */
package com.yh.gdahc.mi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.app.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The privacy notice, opened by the game's button: back does not close it, its button does. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogActivityTest {
    @Test
    public void closesOnItsButtonOnly() throws Exception {
        // Drops any agreement kept by PrivacyHelper from an earlier test, so this start opens the
        // gate again.
        Screens.reset();
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.next(); // the consent gate
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, and
        // get(0) throws if no view matched.
        game.getWindow().getDecorView().findViewsWithText(found, "Privacy notice", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // next() idles the main looper first, so the start posted by the click has been recorded
        // before its intent is opened.
        Activity notice = Screens.open(Screens.next());
        notice.onBackPressed();
        assertFalse(notice.isFinishing());
        notice.findViewById(R.id.wo).performClick();
        assertTrue(notice.isFinishing());
    }
}
