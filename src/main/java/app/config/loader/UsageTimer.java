/*
 * Stores launch timestamps in PrefsStore2 and reports elapsed time from them. init must run before
 * the getters, because both fields start at 0 and elapsed time would otherwise count from the
 * epoch.
 */
package app.config.loader;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.core.util.device.Singleton.ServiceRegistry;

public class UsageTimer extends ServiceRegistry {

    public static UsageTimer shared() {
        return (UsageTimer) ServiceRegistry.getInstance(UsageTimer.class);
    }

    public long firstLaunchTime;
    public long lastActiveTime;

    /**
     * A stored 0 counts as never launched, so now becomes the first-launch time, and the
     * last-active time is overwritten with now on every call.
     */
    public void init() {
        long now = System.currentTimeMillis();

        firstLaunchTime = PrefsStore2.getLong(StringDecoder2.decode(new byte[]{}, 65), 0L);
        if (0 == firstLaunchTime) {
            PrefsStore2.putLong(StringDecoder.decode(new byte[]{}, 97), now);
            firstLaunchTime = now;
        }

        long lastActive = PrefsStore2.getLong(StringDecoder2.decode(new byte[]{}, 91), 0L);
        if (0 == lastActive) {

        }
        PrefsStore2.putLong(StringDecoder2.decode(new byte[]{}, 208), now);
        lastActiveTime = now;
    }


    public int getSecondsSinceLastActive(){
        long now = System.currentTimeMillis();
        if (now > lastActiveTime) {
            long diffMs = now - lastActiveTime;
            // Integer division truncates, so 2500 ms gives 2; a clock set back so that now does
            // not exceed lastActiveTime returns 0.
            return (int) (diffMs / 1000);
        }
        return 0;
    }


    public long getMillisSinceFirstLaunch(){
        long now = System.currentTimeMillis();
        if (now > firstLaunchTime) {
            return now - firstLaunchTime;
        }
        return 0;
    }
}
