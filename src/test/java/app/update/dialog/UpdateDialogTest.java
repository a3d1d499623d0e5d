/*
 * Presses "Check update" and waits for the update dialog built from a local server's answer. It
 * then checks the description text, that the request carried a versionCode parameter, that the
 * left button's text size adapts to its text, and that the right button closes the dialog.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.settings.SettingsActivity;
import com.fenlenex.RegisterActivityTest;
import com.yh.gdahc.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text widths are measured
    public void optionalUpdateFromTheLocalServerShowsItsTextAndCloses() throws Exception {
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RegisterActivityTest.click(game, "Check update");
        Dialog dialog = null;
        // The dialog follows a network round trip, so the loop sleeps and idles the main looper up
        // to 200 times at 50 ms each.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertEquals("New levels", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(SettingsActivity.updateServer.getLastRequest().contains("versionCode="));
        // the left button shrinks a long text to fit and grows back for a short one
        TextView left = dialog.findViewById(R.id.tv_left_btn);
        // A 40-pixel-wide canvas and an exact 40x100 measure leave the button little room, so the
        // long text has to be drawn at a smaller size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 100, Bitmap.Config.ARGB_8888));
        left.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        left.setText("Downloading the new release now, please wait");
        left.draw(canvas);
        // The size is read after draw, because the test expects drawing to have adjusted it.
        float shrunk = left.getTextSize();
        left.setText("OK");
        left.draw(canvas);
        assertTrue(left.getTextSize() > shrunk);
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
