/*
 * Presses dialog buttons on SettingsActivity and checks the results. The confirm dialog closes on
 * its button and leaves a flag in PrefsStore2, the pay dialog shows once the main looper runs, and
 * the progress dialog ends in a NotFoundException reported through SettingsActivity.shown.
 */
package app.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.app.settings.SettingsActivity;
import com.fenlenex.RegisterActivityTest;
import com.yh.gdahc.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.loader.PrefsStore2;
import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Test
    public void confirmStoresItsFlagAndCloses() {
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RegisterActivityTest.click(game, "Confirm dialog");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Clicking this view both closes the dialog and writes the preference that is checked
        // below.
        d.findViewById(R.id.yk7).performClick();
        assertFalse(d.isShowing());
        assertTrue(PrefsStore2.contains(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 93)));
    }

    @Test
    public void payDialogShowsAndProgressDialogStopsAtItsHiddenLayoutName() {
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RegisterActivityTest.click(game, "Pay dialog");
        // The pay dialog appears only after queued main-thread work runs, so the looper is idled
        // before looking for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RegisterActivityTest.click(game, "Progress dialog");
        assertTrue(SettingsActivity.shown().contains("NotFoundException"));
    }
}
