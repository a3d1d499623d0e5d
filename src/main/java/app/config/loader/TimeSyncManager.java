/*
 * Keeps an estimate of server time that does not drift with device clock changes. init reads
 * comma-separated hosts from a stored setting or a string resource and starts syncTime, which
 * probes the hosts on a background task. The first host that answers fixes a pair of bases.
 * getServerDate then adds elapsed realtime since that moment to the stored wall-clock base.
 */
package app.config.loader;

import com.xiaomi.onetrack.util.Logger2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import ads.core.AppConfig;
import com.yh.gdahc.mi.R;

import app.internal.task.exec.ExecutorManager;
import app.strings.StringDecoder;

import java.util.Date;

public class TimeSyncManager {

    public static String logTag = "DNTimeUtils";
    public static TimeSyncManager instance;
    /**
     * Device wall clock plus the probe's offset, taken at the moment recorded in elapsedBase.
     */
    public long wallClockBase;
    /**
     * Zero until a sync succeeds; getServerDate treats zero as "not synced".
     */
    public long elapsedBase;
    public String[] serverHosts = {};
    public boolean synced = false;

    public static TimeSyncManager getInstance() {
        if (instance == null) {
            instance = new TimeSyncManager();
        }
        return instance;
    }

    // Time servers from the setting (preferences file SETTINGS, key KEY_SERVERS: "host[:port]" comma-separated), then a first sync.
    public static final String SETTINGS = "time_sync";
    public static final String KEY_SERVERS = "servers";

    public void init() {
        Context context = AppConfig.getInstance().getContext();
        // An absent or empty setting falls back to the resource list.
        String hosts = PrefsStore2.getString(SETTINGS, KEY_SERVERS, "");
        if (TextUtils.isEmpty(hosts)) {
            hosts = context.getString(R.string.time_servers);
        }
        serverHosts = hosts.split(",");
        syncTime();
    }

    // Falls back to the device clock until a time server has answered.
    public synchronized Date getServerDate() {
        long now = SystemClock.elapsedRealtime();
        if (this.elapsedBase == 0) {
            long millis = System.currentTimeMillis();
            // Subtracting and re-adding elapsed realtime yields roughly the current device time.
            return new Date(millis - SystemClock.elapsedRealtime() + now);
        } else {
            // Example: elapsedBase 1000, wallClockBase 5_000_000 and now 4000 give 5_003_000.
            long estimate = now - this.elapsedBase + this.wallClockBase;
            return new Date(estimate);
        }
    }

    // Queries the configured hosts in order and keeps the first answer.
    public void syncTime() {

        // Probing runs off the caller's thread, so init returns before any host answers.
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                TimeServerProbe probe = new TimeServerProbe();
                for (String host: serverHosts) {
                    // Hosts that fail the probe are skipped; if none answers, both bases stay as
                    // they were.
                    if (probe.probeHost(host, 30_000) == false) continue;
                    long serverTimeNow = probe.getServerTime() + SystemClock.elapsedRealtime() - probe.getElapsedBase();
                    Logger2.log(logTag, StringDecoder.decode(new byte[]{}, 134) + serverTimeNow / 1000);
                    // Both bases change under the lock getServerDate holds, so a reader never sees
                    // only one of them updated.
                    synchronized (TimeSyncManager.this) {
                        TimeSyncManager.this.elapsedBase = SystemClock.elapsedRealtime();
                        TimeSyncManager.this.wallClockBase = System.currentTimeMillis() + probe.getClockOffset();
                    }
                    TimeSyncManager.this.synced = true;
                    break;
                }
            }
        });
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
