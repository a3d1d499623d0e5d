/*
 * Counts ad-related calls and requests in one shared instance and sends analytics events when
 * thresholds are reached. track writes marker 2 and storeEntry writes marker 1 into a 16-slot
 * ring, both under the storage lock, and missCount moves with what they find there; at six misses
 * the ring is reset and a failure event is sent. track also keeps call timestamps for a burst
 * check and calls reportStage for milestone events, while recordRequest limits requests per
 * 60-second window. Events go through report or reportMap to send, which forwards them to
 * AdManager2 and EventTracker.
 */
package app.ui.flow.navigation;

import android.text.TextUtils;

import com.talmetec.EventTracker;
import com.timing.Clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.core.util.device.Singleton.ServiceRegistry;
import com.xiaomi.onetrack.util.Logger2;
import ads.core.AdManager2;

public class FullScreenAdManager extends ServiceRegistry {

    public static final FullScreenAdManager INSTANCE = new FullScreenAdManager();
    // 环形记录槽位数
    private final int SLOT_COUNT = 16;
    /**
     * Ring of markers indexed by slotIndex modulo SLOT_COUNT: 0 is unset, 1 is written by
     * storeEntry and 2 by track.
     */
    public final int[] storage = new int[SLOT_COUNT];
    public long windowStart;
    public int requestsInWindow;
    public int callCount;
    /**
     * Elapsed-realtime timestamps of recent track calls, oldest first, never more than nine.
     */
    public ArrayList<Long> callTimes = new ArrayList<Long>();
    public int slotIndex;
    public int requestCount;
    /**
     * Last requestCount value already reported, so each request milestone is sent once.
     */
    public int reportedRequests;
    public int missCount;

    public static FullScreenAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * 按调用次数与请求次数上报阶段事件
     */
    public void reportStage() {

        String stage = "";
        {
            // Each value matches only when callCount equals it exactly; track raises callCount by
            // one before calling this, so each milestone fires on a single call.
            switch (callCount) {
                case 20:
                    stage = StringDecoder.decode(new byte[] { }, 23);
                    report(stage);
                    break;
                case 30:
                    stage = StringDecoder.decode(new byte[] { }, 118);
                    report(stage);
                    break;
                case 40:
                    stage = StringDecoder2.decode(new byte[] { }, 3);
                    report(stage);
                    break;
                case 50:
                    stage = StringDecoder2.decode(new byte[] { }, 77);
                    report(stage);
                    break;
                default:
                    break;
            }
        }

        {
            // Request milestones are 10, 20 and 30; any other count returns without reporting.
            switch (requestCount) {
                case 10:
                    stage = StringDecoder.decode(new byte[] { }, 155);
                    break;
                case 20:
                    stage = StringDecoder2.decode(new byte[] { }, 179);
                    break;
                case 30:
                    stage = StringDecoder2.decode(new byte[] { }, 87);
                    break;
                default:
                    return;
            }

            // requestCount rises only for one event name, so several track calls can see the same
            // value; this guard stops a repeat report.
            if (reportedRequests == requestCount)
                return;
            reportedRequests = requestCount;
            report(stage);
        }
    }

    public final boolean shouldCount(String key) {
        // Null or empty keys are never counted; other keys are lower-cased and counted only if
        // none of the three decoded substrings occurs in them.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        key = key.toLowerCase();
        return !key.contains(StringDecoder.decode(new byte[] { }, 125))
                && !key.contains(StringDecoder2.decode(new byte[] { }, 139))
                && !key.contains(StringDecoder.decode(new byte[] { }, 225));
    }

    public final void reportFailure() {
        String event = StringDecoder.decode(new byte[] { }, 159);
        report(event);
        Logger2.log(StringDecoder.decode(new byte[] { }, 62), StringDecoder2.decode(new byte[] { }, 48));
    }

    /**
     * 上报事件
     * @param id 事件ID
     * @param extras 事件属性
     */
    public void send(String id, Map<String, String> extras) {
        // With extras the event goes to sendReport, otherwise to reportEvent with the id alone.
        if (extras != null)
            AdManager2.sendReport(id, extras);
        else
            AdManager2.reportEvent(id);

        // The EventTracker copy gets an empty map when extras is null, and any exception from it
        // is swallowed so the caller is unaffected.
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            if (extras != null)
                params.putAll(extras);
            EventTracker.logEvent(id, params);
        } catch (Exception ignore) {
        }
    }


    public final void reportOverLimit() {
        String adStat = StringDecoder.decode(new byte[] { }, 194);
        report(adStat);
        Logger2.log(StringDecoder2.decode(new byte[] { }, 147), StringDecoder2.decode(new byte[] { }, 64));
    }

    public void recordRequest(String id) {
        if (!shouldCount(id))
            return;
        String message = StringDecoder.decode(new byte[] { }, 232) + requestsInWindow
                + StringDecoder.decode(new byte[] { }, 61) + windowStart;
        Logger2.logLine(StringDecoder.decode(new byte[] { }, 160), message);
        long elapsed = Clock.getElapsedRealtime() - windowStart;
        // A negative elapsed time, meaning windowStart lies ahead of the clock, also restarts the
        // window.
        if (elapsed > 60 * 1000 || elapsed < 0) {
            // 窗口过期，计数清空
            windowStart = Clock.getElapsedRealtime();
            requestsInWindow = 0;
        }
        requestsInWindow++;
        // Example: the 101st counted request inside 60 seconds resets the window and reports once;
        // another 100 requests are then allowed before the next report.
        if (requestsInWindow > 100) {
            // 窗口内超过100次
            windowStart = Clock.getElapsedRealtime();
            requestsInWindow = 0;
            reportOverLimit();
        }
    }

    /**
     * 上报事件
     * @param id 事件ID
     */
    public void report(String id) {
        send(id, null);
    }

    public void reportMap(Map<String, String> extras) {
        send(StringDecoder.decode(new byte[] { }, 85), extras);
        Logger2.log(StringDecoder2.decode(new byte[] { }, 180), StringDecoder2.decode(new byte[] { }, 52));
    }

    public void track(String evt) {
        callCount++;
        long elapsed;
        if (evt.equals(StringDecoder.decode(new byte[] { }, 103))) {
            requestCount++;
        }

        // With nine times stored, the tenth call compares now with the oldest; within 180000 ms
        // the list is cleared and a burst is reported without recording this call, otherwise the
        // oldest is dropped and now added, keeping nine.
        if (callTimes.size() >= 9) {
            if (callTimes.size() == 9) {
                elapsed = Clock.getElapsedRealtime() - callTimes.get(0);
                if (elapsed <= 60 * 3 * 1000) {
                    // 短时间内产生了10次调用
                    callTimes.clear();
                    report(StringDecoder.decode(new byte[] { }, 199));
                } else {
                    // 去除最早一条记录
                    callTimes.remove(0);
                    // 记录当前调用
                    callTimes.add(Clock.getElapsedRealtime());
                }
            }
        } else {
            // 记录当前调用
            callTimes.add(Clock.getElapsedRealtime());
        }

        // Milestones use every event, since this runs before the shouldCount filter.
        reportStage();

        if (!shouldCount(evt)) {
            return;
        }
        // Shared lock with storeEntry so slotIndex, missCount and the ring change together.
        synchronized (storage) {
            Logger2.logLine(StringDecoder.decode(new byte[] { }, 235),
                    StringDecoder.decode(new byte[] { }, 147) + slotIndex + StringDecoder.decode(new byte[] { }, 161) + missCount);
            // Example: slotIndex 5 checks slot 0 and writes slot 5; slotIndex 17 checks slot 2 and
            // writes slot 1. A checked slot not holding 2 adds a miss.
            int nextSlot = slotIndex >= SLOT_COUNT ? (slotIndex + 1) % SLOT_COUNT : 0;
            if (storage[nextSlot] != 2) {
                missCount++;
            }
            storage[slotIndex % SLOT_COUNT] = 2;
            slotIndex++;
            Logger2.logLine(StringDecoder2.decode(new byte[] { }, 143),
                    StringDecoder2.decode(new byte[] { }, 138) + slotIndex + StringDecoder2.decode(new byte[] { }, 82) + missCount);
            // At six misses the failure is reported, index and count go to zero, and all slots are
            // cleared by copying a fresh zeroed array.
            if (missCount >= 6) {
                // 出现了问题了
                reportFailure();
                slotIndex = missCount = 0;
                System.arraycopy(new int[SLOT_COUNT], 0, storage, 0, SLOT_COUNT);
            }
        }
    }

    public void storeEntry(String evt) {
        if (!shouldCount(evt)) {
            return;
        }
        synchronized (storage) {
            Logger2.logLine(StringDecoder.decode(new byte[] { }, 16),
                    StringDecoder2.decode(new byte[] { -20, -125, -19, -124, -16, -97, -19, -66, -42, -71, -50, -18, -50, -18, -115, -31, -120, -21, -128, -63, -81, -53, -104, -16, -97, -24, -85, -60, -79, -33, -85, -40, -8, -59, -27 }, 129) + slotIndex + StringDecoder.decode(new byte[] { }, 212) + missCount);
            // Same slot choice as track; finding a 2 there takes one miss back before marker 1 is
            // written.
            int nextSlot = slotIndex >= SLOT_COUNT ? (slotIndex + 1) % SLOT_COUNT : 0;
            if (storage[nextSlot] == 2) {
                missCount--;
            }
            storage[slotIndex % SLOT_COUNT] = 1;
            slotIndex++;
        }
    }
}
