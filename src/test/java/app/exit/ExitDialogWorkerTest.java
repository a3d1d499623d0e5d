/*
 * Starts the settings activity, presses its "Exit check" button and polls the main looper until a
 * dialog appears. It then checks the dialog's text, that one of its views has a click listener and
 * that the dialog cannot be cancelled.
 */
package app.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.app.settings.SettingsActivity;
import com.yh.gdahc.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogWorkerTest {
    @Test
    public void enqueuedWorkerShowsTheExitDialogOnTheCurrentActivity() throws Exception {
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        com.fenlenex.RegisterActivityTest.click(game, "Exit check");
        Dialog dialog = null;
        // The dialog appears asynchronously, so the loop sleeps and drains the main looper up to
        // 200 times at 50 ms each, about 10 seconds, before giving up.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.fe0), ((TextView) dialog.findViewById(R.id.l59)).getText().toString());
        assertTrue(dialog.findViewById(R.id.cwe).hasOnClickListeners());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
