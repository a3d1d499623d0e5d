/*
 * Counts foreground seconds from elapsed-realtime marks. markResumed stamps resumeTime, and
 * accumulate, reached through flush, adds the whole seconds since that stamp to the session and
 * all-time totals. It adds them to the today and last-day counters too when their date checks
 * pass. Every counter except the session count is written to PrefsStore2. Each accumulate restarts
 * the stamp, so repeated flushes never count the same interval twice.
 */
package analytics.agent;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.timing.Clock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.loader.PrefsStore2;

public class UsageRecord {
    public long totalSeconds;
    public long recentSeconds;
    public long sessionSeconds;
    public long todaySeconds;
    public long resumeTime;

    // The all-time total goes on from the stored one.
    public UsageRecord() {
        totalSeconds = PrefsStore2.getLong(StringDecoder2.decode(new byte[]{}, 105), 0L);
    }

    public final String currentDateKey() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, 66),
                Locale.CHINA
        );
        // The fixed locale keeps the date key the same whatever the device's locale settings.
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public boolean isToday() {
        String stored = PrefsStore2.getString(
                StringDecoder.decode(new byte[]{}, 110),
                ""
        );
        return stored.equals(currentDateKey());
    }

    public void markResumed() {
        resumeTime = Clock.getElapsedRealtime();
    }

    public void onPause() {
    }

    public boolean isWithinDay() {
        long elapsed = System.currentTimeMillis() - PrefsStore2.getLong(StringDecoder.decode(new byte[]{}, 198), 0L);
        // True only when the stored epoch-millisecond mark lies at most 86,400,000 ms (24 hours)
        // in the past. A future mark fails, and so does a missing one, because 0 makes the gap the
        // whole epoch span.
        return elapsed > 0L && elapsed <= 86400000L;
    }

    public void onStop() {
    }

    public void flush() {
        accumulate();
    }

    // Adds the seconds since the last mark to the session, total, today and last-day counters.
    public void accumulate() {
        // resumeTime stays 0 until markResumed, so flushing a record that was never resumed
        // changes nothing.
        if (resumeTime > 0) {
            long current = Clock.getElapsedRealtime();
            // Integer division drops the remainder: 2,999 ms counts as 2 seconds. The stamp is
            // restarted below anyway, so the leftover 999 ms is not carried over.
            long elapsed = (current - resumeTime) / 1000L;
            if (elapsed > 0) {
                sessionSeconds += elapsed;
                totalSeconds += elapsed;
                PrefsStore2.putLong(StringDecoder2.decode(new byte[]{}, 105), totalSeconds);
                if (isToday()) {
                    // todaySeconds starts at 0 in each new instance, not from the stored value, so
                    // the stored figure is this instance's running count.
                    todaySeconds += elapsed;
                    PrefsStore2.putLong(StringDecoder2.decode(new byte[]{}, 227), todaySeconds);
                }
                if (isWithinDay()) {
                    recentSeconds += elapsed;
                    PrefsStore2.putLong(StringDecoder2.decode(new byte[]{}, 166), recentSeconds);
                }
            }
            resumeTime = Clock.getElapsedRealtime();
        }
    }
}
