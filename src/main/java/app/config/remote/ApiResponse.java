/*
 * A process-wide singleton that collects app events, stamps them with shared fields and routes
 * them either straight to SyncCache or into its pending records, uploading once thirty or more are
 * held. init must run first with a Context and wires the collaborators in a fixed order.
 * onPageStart and onPageEnd time visits to IBase activities in server-clock milliseconds through
 * resumeTime and pass the duration to AdManager. sendEvent is the main path: checkPrecondition may
 * drop or redirect an event, then config blocks and common parameters are merged before tryHandle
 * picks the route.
 */
package app.config.remote;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.cache.sync.SyncCache;
import app.ui.LogHandler.app.AppInitializer;
import app.ui.LogHandler.app.ComponentProvider;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.PrefsStore2;
import app.config.loader.TimeSyncManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ApiResponse {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    public static ApiResponse instance;
    public Context context;
    /**
     * Zero means no visit is being timed; it is set from the server clock and cleared again by
     * onPageEnd.
     */
    public long resumeTime = 0;
    /**
     * Written only by markAccess.
     */
    public long lastTick = 0;

    public static ApiResponse getInstance() {
        if (instance == null) {
            instance = new ApiResponse();
        }
        return instance;
    }

    public void init(Context ctx) {
        Logger2.log(StringDecoder2.decode(new byte[0], 218), StringDecoder2.decode(new byte[0], 74));
        context = ctx;
        // Steps run in this order: remote config refresh and time sync before SyncCache init, and
        // task scheduling before config init and sync, ending with a flush of pending records. Any
        // throwable skips every remaining step and is only logged.
        try {

            ComponentProvider.AppConfigManager.getInstance().dispatch(StringDecoder2.decode(new byte[0], 100), 0);

            RemoteConfig.getInstance().refresh();


            TimeSyncManager.getInstance().init();

            SyncCache.getInstance().init(ctx);

            AppInitializer.getInstance().setup();
            AdManager.getInstance().reset();

            TaskScheduler.getInstance().scheduleTasks();
            ComponentProvider.AppConfigManager.getInstance().initConfig();

            ComponentProvider.AppConfigManager.getInstance().syncConfig();
            SyncCache.getInstance().flushPending();
        }catch (Throwable e){
            e.printStackTrace();
            Logger2.log(StringDecoder.timer(new byte[0], 75), StringDecoder.timer(new byte[0], 242)+e);
        }
    }


    public void onPageStart(Activity activity) {
        Logger2.log(StringDecoder.timer(new byte[0], 24), StringDecoder2.decode(new byte[0], 164) + activity.getLocalClassName());

        // Only the first start sets resumeTime, so opening another IBase page before the end keeps
        // the earlier start time.
        if (activity instanceof IBase && resumeTime == 0) {
            resumeTime = TimeSyncManager.getInstance().getServerDate().getTime();
        }
    }

    public void onPageEnd(Activity activity) {
        Logger2.log(StringDecoder.timer(new byte[0], 255), StringDecoder2.decode(new byte[0], 52) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger2.log(StringDecoder.timer(new byte[0], 18), StringDecoder2.decode(new byte[0], 247) + resumeTime);

            // Locks on the instance so reading and clearing resumeTime cannot interleave with
            // sendEvent, which is synchronized on the same object.
            synchronized (ApiResponse.this) {
                if (resumeTime > 0) {
                    // Example: a start at 1,000,000 and an end at 1,045,000 give 45000 ms. The
                    // cast to int wraps for spans longer than about 24.8 days.
                    int duration = (int) (TimeSyncManager.getInstance().getServerDate().getTime() - resumeTime);
                    resumeTime = 0;
                    // Zero or negative durations, such as when the server clock moved back, are
                    // not reported.
                    if (duration > 0) AdManager.getInstance().reset(duration);
                }
            }
            // Runs on every IBase page end, whether or not a duration was reported.
            SyncCache.getInstance().uploadPending();

        }
    }

    public void stopTasks() {
        TaskScheduler.getInstance().cancelTasks();
    }


    public void saveSetting(String data) {
        PrefsStore2.putString(StringDecoder2.decode(new byte[0], 21), data);
    }

    public void recordEvent(String event, HashMap<String, Object> data) {
        SyncCache.getInstance().postEvent(event, data);
    }

    public void reportStrings(String event, HashMap<String, String> data) {
        ComponentProvider.AppConfigManager.getInstance().sendStrings(event, data);
    }

    public void dispatch(String event) {
        ComponentProvider.AppConfigManager.getInstance().dispatch(event);
    }

    public void recordWithParams(String event, HashMap<String, Object> data) {
        // Unlike recordEvent, the map is serialised to a JSON string first and pending records are
        // flushed at once.
        SyncCache.getInstance().postEvent(event, new JSONObject(data).toString());
        SyncCache.getInstance().flushPending();

    }

    public synchronized void sendEvent(String event, Map<String, Object> data) {
        try{

        // When the precondition says so, nothing is added or stored for this event.
        if (checkPrecondition(event, data)) return;

        // A null map is replaced so that the later put and putAll calls have a target.
        if (data == null)
            data = new HashMap<>();

        // For two specific event names a config block is merged first; addCommonParams runs
        // afterwards, so its keys overwrite same-named block keys.
        if (StringDecoder.timer(new byte[0], 236).equals(event) || StringDecoder.timer(new byte[0], 66).equals(event)) {

            Map configMap = ComponentProvider.AppConfigManager.getInstance().getBlock(event, 0);

            data.putAll(configMap);
        }

        addCommonParams(event,data);
        // AdManager sees the fully stamped map. Afterwards, events not posted directly are stored
        // locally, and an upload starts once 30 or more records are held.
        AdManager.getInstance().updateFromMap(event, data);

        //本地缓存
        if (!tryHandle(event, data))
            SyncCache.getInstance().dispatch(event, new JSONObject(data).toString());

        //控制上传数量
        if (SyncCache.getInstance().countRecords() >= 30)
            SyncCache.getInstance().uploadPending();
        }catch (Throwable e){
            // Every error is swallowed here, so callers never receive an exception from sendEvent.
            e.printStackTrace();
        }


    }

    /**
     * Returning true means the normal path must skip the event. Checks run in order: a config
     * status of 0 blocks every event; a stored preference equal to one constant blocks every event
     * absent from RemoteConfig's block list; any event whose list type is not -1 is reported to
     * RemoteConfig and consumed.
     */
    public boolean checkPrecondition(String event, Map<String, Object> data) {
        if (ComponentProvider.AppConfigManager.getInstance().getStatus() == 0) {
            Logger2.log(StringDecoder2.decode(new byte[0], 83), StringDecoder.timer(new byte[0], 103));
            return true;
        }

        String cr = PrefsStore2.getString(StringDecoder2.decode(new byte[0], 239), "");
        if (StringDecoder2.decode(new byte[0], 156).equals(cr)) {
            if (!RemoteConfig.getInstance().isInBlockList(event)) {
                Logger2.log(StringDecoder2.decode(new byte[0], 96), event + StringDecoder.timer(new byte[0], 41) + cr + StringDecoder2.decode(new byte[0], 183));
                return true;
            }
        }

        int listType = RemoteConfig.getInstance().getListType(event);
        if (listType != -1) {
            Logger2.log(StringDecoder2.decode(new byte[0], 159), StringDecoder2.decode(new byte[0], 34) + event + StringDecoder.timer(new byte[0], 69) + data);
            RemoteConfig.getInstance().report(listType, event, data);
            return true;
        }
        return false;
    }

    public final boolean tryHandle(String event, Map<String, Object> data) {
        // Events on the trust list are posted without going through the local cache
        if (RemoteConfig.getInstance().isInTrustList(event)) {
            SyncCache.getInstance().postEvent(event, data);
            return true;
        }
        return false;
    }

    public void markAccess() {
        lastTick = TimeSyncManager.getInstance().getServerDate().getTime();
        if (resumeTime == 0)
            resumeTime = TimeSyncManager.getInstance().getServerDate().getTime();

    }

    /**
     * Mutates data in place and draws a new random UUID on every call. allowList entries are added
     * last, so they override the stamped fields when keys collide.
     */
    public void addCommonParams(String event, Map<String, Object> data) {
        data.put(StringDecoder.timer(new byte[0], 94), event);
        data.put(StringDecoder.timer(new byte[0], 213), TimeSyncManager.getInstance().getServerDate().getTime());
        data.put(StringDecoder2.decode(new byte[0], 30), UUID.randomUUID().toString());
        // The config value falls back to 1 when none is set; the next line does the same.
        data.put(StringDecoder2.decode(new byte[0], 208), ComponentProvider.AppConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[0], 255), 1));
        data.put(StringDecoder2.decode(new byte[0], 53), ComponentProvider.AppConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[0], 126), 1));
        // Stored as 1 once time sync has completed and 0 otherwise.
        data.put(StringDecoder2.decode(new byte[0], 144), TimeSyncManager.getInstance().synced ? 1 : 0);
        data.put(StringDecoder.timer(new byte[0], 203), PrefsStore2.getString(StringDecoder.timer(new byte[0], 24), ""));
        data.put(StringDecoder.timer(new byte[0], 91), TimeSyncManager.getInstance().getElapsedRealtime());

        HashMap allowList = ComponentProvider.AppConfigManager.getInstance().allowList;
        if (allowList != null && allowList.size() > 0) {
            Logger2.log(StringDecoder2.decode(new byte[0], 163), StringDecoder2.decode(new byte[0], 16) + allowList);
            data.putAll(allowList);
        }
    }

    public void recordStatus(int action, String status, String code) {
        HashMap<String, Object> record = AdManager.getInstance().buildRecord(action, status, code);
        // The built record goes through the full sendEvent path, including the precondition
        // checks.
        sendEvent(StringDecoder.timer(new byte[0], 137), record);
    }

    public void ensureFirstLaunch() {
        // Writes only when the stored value is still 0, so an existing first-launch time is kept.
        if (PrefsStore2.getLong(StringDecoder.timer(new byte[0], 107), 0) == 0) {
            PrefsStore2.putLong(StringDecoder2.decode(new byte[0], 0), TimeSyncManager.getInstance().getServerDate().getTime());
        }
    }

    public void refreshConfig() {
        ComponentProvider.AppConfigManager.getInstance().refresh();
    }

    public String todayKey() {
        long now = TimeSyncManager.getInstance().getServerDate().getTime();
        long lastOpenTs = PrefsStore2.getLong(StringDecoder.timer(new byte[0], 98), 0);

        // 86400000 ms is 24 hours, so this is a rolling window rather than a calendar day.
        // Example: a last open at 10:00 and now 09:00 the next day differ by 23 hours, which is
        // not a new day. With the default of 0, any real time counts as new.
        boolean isNewDay = now - lastOpenTs >= 86400000L;
        if (isNewDay) {
            return StringDecoder.timer(new byte[0], 148);
        } else {
            return StringDecoder.timer(new byte[0], 250);
        }
    }

    public void updateMap(Map<String, Object> data) {
        ComponentProvider.AppConfigManager.getInstance().updateMap(data);
    }
}
