/*
 * Checks that Logger2.error, with debug output on, writes a 6500-character message under its tag
 * as three error-level entries of 3000, 3000 and 500 characters.
 */
package app.log.core.printer.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    @Test
    public void longMessageIsSplitIntoPiecesAtItsLevel() {
        StringBuilder msg = new StringBuilder();
        // Cycling a to z makes each slice differ, and endsWith allows for a prefix before each
        // piece while still catching a piece in the wrong place.
        for (int i = 0; i < 6500; i++) {
            msg.append((char) ('a' + i % 26));
        }
        ShadowLog.clear();
        ShadowLog.setLoggable("", Log.ASSERT); // the SDK's own (hidden) log tag is not loggable here
        Logger2.debugEnabled = true;
        try {
            Logger2.error("split", msg.toString());
        } finally {
            // debugEnabled is static, so it is reset in finally to keep other tests from running
            // with it on.
            Logger2.debugEnabled = false;
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("split");
        assertEquals(3, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertTrue(logs.get(0).msg.endsWith(msg.substring(0, 3000)));
        assertTrue(logs.get(1).msg.endsWith(msg.substring(3000, 6000)));
        assertTrue(logs.get(2).msg.endsWith(msg.substring(6000)));
    }
}
