package analytics.agent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsageRecordTest {
    @Test
    public void secondsAddUpOverResumedSpellsOnly() {
        UsageRecord record = new UsageRecord();
        record.markResumed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        record.flush();
        record.onStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100)); // paused
        record.markResumed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.flush();
        assertEquals(8, record.sessionSeconds);
        assertEquals(8, record.totalSeconds);
    }
}
