/*
 * Checks that usage seconds count only while the app is resumed, and that the running total
 * carries over from one record to the next.
 */
package analytics.agent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageRecordTest {
    @Test
    public void secondsAddUpOverResumedSpellsOnly() {
        // Clears the "mmkv.default" preferences so that no total from an earlier test is added in.
        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv.default", Context.MODE_PRIVATE).edit().clear().commit();
        UsageRecord record = new UsageRecord();
        record.markResumed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        record.flush();
        record.onStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100)); // paused
        record.markResumed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.flush();
        // 5 s before onStop plus 3 s after the next resume make 8; the 100 s in between are not
        // counted.
        assertEquals(8, record.sessionSeconds);
        assertEquals(8, record.totalSeconds);

        UsageRecord nextRun = new UsageRecord(); // the total goes on in the next process
        nextRun.markResumed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextRun.flush();
        assertEquals(2, nextRun.sessionSeconds);
        // The new record's session starts at 0 and counts 2 s, while its total continues from the
        // stored 8 to 10.
        assertEquals(10, nextRun.totalSeconds);
    }
}
