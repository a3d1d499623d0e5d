package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.app.settings.SettingsActivity;
import com.fenlenex.RegisterActivityTest;
import com.yh.gdahc.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    @Test
    public void optionalUpdateFromTheLocalServerShowsItsTextAndCloses() throws Exception {
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RegisterActivityTest.click(game, "Check update");
        Dialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertEquals("New levels", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(SettingsActivity.updateServer.getLastRequest().contains("versionCode="));
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
