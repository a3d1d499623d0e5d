/*
 * Drives two SettingsActivity buttons and reads what the activity shows. One test reads the SDK
 * config before and after an XML file is written to the files dir; the other formats the time
 * since start as hours, minutes and seconds.
 */
package app.pay.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.app.settings.SettingsActivity;
import com.fenlenex.RegisterActivityTest;

import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigReadersTest {
    @Test
    public void gameReadsItsConfigFileFromTheFilesDir() throws Exception {
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RegisterActivityTest.click(game, "Read SDK config");
        assertEquals("config {} items 0 info null", SettingsActivity.shown());
        // Mode 0 is Context.MODE_PRIVATE, so the file lands in the app's own files dir, where the
        // reader looks.
        FileOutputStream out = game.openFileOutput(SettingsActivity.SDK_CONFIG_FILE, 0);
        out.write("<config><channel>mi</channel><level>3</level></config>".getBytes("UTF-8"));
        out.close();
        RegisterActivityTest.click(game, "Read SDK config");
        // The two child elements become entries keyed by tag name, and they print in a different
        // order from the file's.
        assertEquals("config {level=3, channel=mi} items 0 info null", SettingsActivity.shown());
    }

    @Test
    public void playTimeIsSplitIntoHoursMinutesSeconds() {
        SettingsActivity game = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3725));
        RegisterActivityTest.click(game, "Play time");
        // the separators are hidden strings (""), so 1 h 2 min 5 s reads "125"
        assertEquals("125", SettingsActivity.shown());
    }
}
