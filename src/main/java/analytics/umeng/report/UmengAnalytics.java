/*
 * Wraps the Umeng analytics SDK: a one-time initializer configures the game agent, the common SDK
 * and crash reporting, and the event helpers merge device-derived fields into each event's
 * parameters before passing them to MobclickAgent. Timed events carry the milliseconds elapsed
 * since initialization and a seconds figure measured from AdManager2's start time, capped at 40.
 * Page views go to EventReporter rather than to Umeng. initAnalytics should run first, because it
 * records the start time that the timed fields rely on.
 */
package analytics.umeng.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.crash.client.UmCrashClient;
import app.ui.navigation.flow.analytics.EventReporter;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.AppInfo;
import ads.core.AppConfig;
import ads.core.AdManager2;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class UmengAnalytics {
    /**
     * Assigned only in trackDuration, from the current Wi-Fi SSID, when that method receives one
     * particular event id.
     */
    private static String identity = "";
    /**
     * Set before any SDK call in initAnalytics, so setup runs at most once even if a later step
     * throws.
     */
    private static boolean initialized = false;
    /**
     * Epoch milliseconds of the first initAnalytics call; it stays 0 until that call.
     */
    private static long startTime;
    public static final String sdkKey = StringDecoder2.firstClassRef(new byte[]{}, 173);

    /**
     * Returns a new map of device fields: signature and install id always, phone id and stored
     * config only when non-empty. Caller entries are copied last, so a caller key equal to a
     * device key replaces the device value. Null params yields only the device fields.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 33), DeviceInfo.getPackageSignature());
        if(!TextUtils.isEmpty(DeviceInfo.getCachedPhoneId())) {
            map.put(StringDecoder2.firstClassRef(new byte[]{}, 181), DeviceInfo.getCachedPhoneId());
        }
        if(!TextUtils.isEmpty(DeviceInfo.getStoredConfig())) {
            map.put(StringDecoder2.firstClassRef(new byte[]{}, 96), DeviceInfo.getStoredConfig());
        }
        map.put(StringDecoder.decode(new byte[]{}, 114), DeviceInfo.getInstallId());
        if(params != null) {
            for(String s : params.keySet()) {
                map.put(s, params.get(s));
            }
        }
        return map;
    }

    /**
     * Same merge as buildBaseParams, but for Object values and with its own decoded keys.
     * sendEvent passes every non-null map through here, so maps built by buildTimedParams go
     * through both builders.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 248), DeviceInfo.getPackageSignature());
        if(!TextUtils.isEmpty(DeviceInfo.getCachedPhoneId())) {
            map.put(StringDecoder.decode(new byte[]{}, 81), DeviceInfo.getCachedPhoneId());
        }
        if(!TextUtils.isEmpty(DeviceInfo.getStoredConfig())) {
            map.put(StringDecoder2.firstClassRef(new byte[]{}, 198), DeviceInfo.getStoredConfig());
        }
        map.put(StringDecoder2.firstClassRef(new byte[]{}, 109), DeviceInfo.getInstallId());
        if(params != null) {
            for(String s : params.keySet()) {
                map.put(s, params.get(s));
            }
        }
        return map;
    }

    public static void initAnalytics(Context context) {
        if(initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String appKey = AppInfo.getMetaDataString(context, StringDecoder2.firstClassRef(new byte[]{}, 128));
        String pushSecret = AppInfo.getMetaDataString(context, StringDecoder2.firstClassRef(new byte[]{}, 189));
        String channel = DeviceInfo.getDeviceIdentifier4();
        Logger2.info(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 70) + channel);
        // Passes 1 as the device-type argument; the channel comes from DeviceInfo rather than from
        // manifest metadata.
        UMConfigure.init(context, appKey, channel, 1, pushSecret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // LEGACY_MANUAL turns off automatic page collection, so pages are recorded only through
        // explicit calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        initCrashReporting();
    }

    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 120) + eventId + StringDecoder2.firstClassRef(new byte[]{}, 252) + params);
        Context context = AppConfig.getInstance().getContext();
        // With no context from AppConfig, the event is dropped without any error.
        if(context != null) {
            if(params != null) {
                MobclickAgent.onEventObject(context, eventId, buildCommonParams(params));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    public static void sendEventWithExtras(String eventId, Map<String, Object> params) {
        // Timed base fields go in first, and the caller's entries are put over them, so caller
        // values win on any key clash.
        HashMap<String, Object> nParam = buildTimedParams(eventId, 0);
        if(params != null) {
            nParam.putAll(params);
        }
        sendEvent(eventId, nParam);
    }

    private static HashMap<String, Object> buildTimedParams(String eventId, int duration) {
        HashMap<String, Object> nParam = buildBaseParams(null);
        // Negative elapsed time, for example after a clock change, is clamped to 0.
        int nTime = (int) (System.currentTimeMillis() - startTime);
        if(nTime < 0) {
            nTime = 0;
        }
        nParam.put(StringDecoder2.firstClassRef(new byte[]{}, 54), nTime);
        // A duration of 0 means measure now. For example, 95 seconds since AdManager2 started is
        // stored as 40 plus a marker field, while 12 seconds is stored as 12 and "12".
        if(duration == 0) {
            duration = (int) ((System.currentTimeMillis() - AdManager2.getStartTime()) / 1000);
        }
         if(duration > 40) {
            nParam.put(StringDecoder.decode(new byte[]{}, 166), 40);
            nParam.put(StringDecoder.decode(new byte[]{}, 242), "" + 40);
            nParam.put(StringDecoder2.firstClassRef(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 151));
        } else {
            nParam.put(StringDecoder2.firstClassRef(new byte[]{}, 204), duration);
            nParam.put(StringDecoder2.firstClassRef(new byte[]{}, 42), "" + duration);
        }
        return nParam;
    }

    public static void trackDuration(String eventId) {
        // For one fixed event id, the SSID is captured before the event is sent.
        if(StringDecoder2.firstClassRef(new byte[]{}, 26).equals(eventId)) {
            identity = DeviceInfo.getCurrentWifiSsid();
        }
        sendEvent(eventId, buildTimedParams(eventId, 0));
    }

    public static void trackEventWithDuration(String eventId, int duration) {
        // A non-zero duration is sent as given, including values over 40, which are capped;
        // passing 0 falls back to the elapsed seconds since the ad manager start.
        Log.i(StringDecoder2.firstClassRef(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 187) + eventId);
        sendEvent(eventId, buildTimedParams(eventId, duration));
    }

    public static void trackPage(String page) {
        Log.d(StringDecoder2.firstClassRef(new byte[]{}, 109), StringDecoder2.firstClassRef(new byte[]{}, 157) + page);
        // Without a reporter, this method only logs, and the page view is not recorded anywhere.
        if(EventReporter.reporter != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 50), page);
            map.put(StringDecoder2.firstClassRef(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 101));
            EventReporter.reporter.send(StringDecoder.decode(new byte[]{}, 153), map);
        }
    }

    // Registers the crash client through reflection so the crash SDK stays optional
    private static void initCrashReporting() {
        try {
            UmCrashClient client = new UmCrashClient();
            // The static registration method is looked up by name and invoked with a null
            // receiver. Any Throwable, including a missing class, is caught and logged, so
            // initAnalytics still completes.
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 90));
            Method method = cls.getMethod(StringDecoder2.firstClassRef(new byte[]{}, 226), ICrashClient.class);
            method.invoke(null, client);
            Logger2.info(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 42));
        } catch(Throwable t) {
            t.printStackTrace();
            Logger2.info(StringDecoder.decode(new byte[]{}, 76), StringDecoder2.firstClassRef(new byte[]{}, 27) + t);
        }
    }
}
