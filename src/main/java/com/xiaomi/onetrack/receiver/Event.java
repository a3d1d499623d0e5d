/*
 * Defines a tracked event record and the static code that builds the JSON header sent with events.
 * An Event holds names, ids, a type, a payload and two times; it is filled either through
 * EventBuilder or through setters, as SessionEvent does. isValid decides whether an event has
 * enough to be used. buildEventWithPlugin and buildApiEvent each create a new JSONObject from the
 * configuration, the event hook, live device, network and locale state, and two flags. isTest
 * controls whether identity and SDK fields are added, and isAuthorized controls the ad flag.
 */
package com.xiaomi.onetrack.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.LocaleUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ScreenInfo;
import com.xiaomi.onetrack.util.VersionInfo;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class Event {
    /**
     * Values for eventType. A builder that never sets a type leaves 0, TYPE_NORMAL, and
     * SessionEvent falls back to 1, TYPE_REALTIME, when ConfigCache has no entry.
     */
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    private static final String TAG = null;
    private String appId;
    private long createTime;
    private String eventName;
    private int eventType;
    private String instanceId;
    private JSONObject payload;
    private long timestamp;

    /**
     * Header field names shared by both header builders. They are static but not final, so
     * reassigning one changes that key for every header built afterwards.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME = StringDecoder2.firstClassRef(new byte[]{}, 237);
        public static String KEY_DEVICE_ID = StringDecoder2.firstClassRef(new byte[]{}, 160);
        public static String KEY_OAID = StringDecoder2.firstClassRef(new byte[]{}, 144);
        public static String KEY_MODEL = StringDecoder2.firstClassRef(new byte[]{}, 150);
        public static String KEY_RECOMMEND_ID = StringDecoder.timer(new byte[]{}, 146);
        public static String KEY_ANDROID_ID = StringDecoder2.firstClassRef(new byte[]{}, 156);
        public static String KEY_SDK_VERSION = StringDecoder.timer(new byte[]{}, 130);
        public static String KEY_OS_VERSION = StringDecoder.timer(new byte[]{}, 33);
        public static String KEY_REGION = StringDecoder.timer(new byte[]{}, 203);
        public static String KEY_SOURCE = StringDecoder2.firstClassRef(new byte[]{}, 43);
        public static String KEY_MIUI_VERSION = StringDecoder2.firstClassRef(new byte[]{}, 71);
        public static String KEY_IS_MIUI = StringDecoder2.firstClassRef(new byte[]{}, 14);
        public static String KEY_IS_GLOBAL = StringDecoder2.firstClassRef(new byte[]{}, 234);
        public static String KEY_APP_ID = StringDecoder.timer(new byte[]{}, 19);
        public static String KEY_PACKAGE_NAME = StringDecoder.timer(new byte[]{}, 95);
        public static String KEY_PROCESS = StringDecoder.timer(new byte[]{}, 39);
        public static String KEY_CHANNEL = StringDecoder.timer(new byte[]{}, 19);
        public static String KEY_EVENT_TIME = StringDecoder2.firstClassRef(new byte[]{}, 89);
        public static String KEY_NETWORK = StringDecoder2.firstClassRef(new byte[]{}, 203);
        public static String KEY_CLIENT_INFO = StringDecoder.timer(new byte[]{}, 70);
        public static String KEY_NET_TYPE = StringDecoder.timer(new byte[]{}, 107);
        public static String KEY_PLUGIN_ID = StringDecoder2.firstClassRef(new byte[]{}, 96);
        public static String KEY_SESSION_ID = StringDecoder.timer(new byte[]{}, 130);
        public static String KEY_USER_ID = StringDecoder2.firstClassRef(new byte[]{}, 99);
        public static String KEY_USER_TYPE = StringDecoder2.firstClassRef(new byte[]{}, 23);
        public static String KEY_SDK_TYPE = StringDecoder2.firstClassRef(new byte[]{}, 83);
        public static String KEY_MODE = StringDecoder2.firstClassRef(new byte[]{}, 126);
        public static String KEY_LANGUAGE = StringDecoder2.firstClassRef(new byte[]{}, 90);
        public static String KEY_DEBUG = StringDecoder.timer(new byte[]{}, 145);
        public static String KEY_SCREEN = StringDecoder2.firstClassRef(new byte[]{}, 144);
        public static String KEY_CARRIER = StringDecoder.timer(new byte[]{}, 240);
        public static String KEY_IS_AD = StringDecoder2.firstClassRef(new byte[]{}, 232);
        public static String KEY_IS_TEST = StringDecoder.timer(new byte[]{}, 45);
        public static String KEY_BRAND = StringDecoder2.firstClassRef(new byte[]{}, 171);
        public static String KEY_EXTRA = StringDecoder2.firstClassRef(new byte[]{}, 158);
        // the tracking urls in an event's header, requested once each and then dropped from the event
        public static final String URLS = "urls";
    }

    /**
     * Staging object for an Event. Each with* method stores one value and returns the same builder
     * so calls can chain. Fields never set keep Java defaults: null for strings and payload, 0 for
     * times and type.
     */
    public static class EventBuilder {
        private String appId;
        private long createTime;
        private String eventName;
        private int eventType;
        private String instanceId;
        private JSONObject payload;
        private long timestamp;

        /**
         * These static accessors read a builder's private fields, and the private Event
         * constructor uses them to copy the values across.
         */
        public static long getTimestamp(EventBuilder builder) {
            return builder.timestamp;
        }

        public static String getEventName(EventBuilder builder) {
            return builder.eventName;
        }

        public static String getInstanceId(EventBuilder builder) {
            return builder.instanceId;
        }

        public static String getAppId(EventBuilder builder) {
            return builder.appId;
        }

        public static int getEventType(EventBuilder builder) {
            return builder.eventType;
        }

        public static JSONObject getPayload(EventBuilder builder) {
            return builder.payload;
        }

        public static long getCreateTime(EventBuilder builder) {
            return builder.createTime;
        }

        public EventBuilder withTimestamp(long t) {
            this.timestamp = t;
            return this;
        }

        public EventBuilder withEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder withInstanceId(String instanceId) {
            this.instanceId = instanceId;
            return this;
        }

        public EventBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public EventBuilder withCreateTime(long t) {
            this.createTime = t;
            return this;
        }

        public EventBuilder withEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        /**
         * Only the reference is stored. The payload object is shared with the caller and with
         * every Event built from this builder.
         */
        public EventBuilder withPayload(JSONObject jsonObject) {
            this.payload = jsonObject;
            return this;
        }

        /**
         * Can be called more than once. Each call yields a new Event with the builder's current
         * values, but all of them share the same payload object.
         */
        public Event build() {
            return new Event(this, null);
        }
    }

    /**
     * Leaves every field at its default. SessionEvent calls this implicitly and fills the fields
     * through the setters.
     */
    public Event() {
    }

    // Reached from EventBuilder.build(); the second argument is always null
    public Event(EventBuilder builder, EventAccess access) {
        // The access argument is never read. All copying happens in the private constructor.
        this(builder);
    }

    /**
     * Copies all seven builder values one to one with no checks, so an event built here may still
     * fail isValid.
     */
    private Event(EventBuilder builder) {
        this.timestamp = EventBuilder.getTimestamp(builder);
        this.eventName = EventBuilder.getEventName(builder);
        this.appId = EventBuilder.getAppId(builder);
        this.instanceId = EventBuilder.getInstanceId(builder);
        this.eventType = EventBuilder.getEventType(builder);
        this.payload = EventBuilder.getPayload(builder);
        this.createTime = EventBuilder.getCreateTime(builder);
    }

    /**
     * timestamp and createTime are separate values. SessionEvent sets only createTime, so its
     * timestamp stays 0 unless this setter is called.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return this.eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return this.eventType;
    }

    /**
     * Stores the caller's object itself. Later changes to it show up in this event.
     */
    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public JSONObject getPayload() {
        return this.payload;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * An event counts as usable only when a payload exists, the payload holds both required keys,
     * and eventName and appId are non-empty. TextUtils.isEmpty treats null and "" the same, so an
     * appId of "" fails. A payload holding only the first key also returns false. Any exception
     * during the checks is logged and reported as false, so callers never see a throw.
     */
    public boolean isValid() {
        try {
            if (this.payload == null || !this.payload.has(StringDecoder.timer(new byte[]{}, 20)) || !this.payload.has(StringDecoder.timer(new byte[]{}, 67)) || TextUtils.isEmpty(this.eventName) || TextUtils.isEmpty(this.appId)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 132), StringDecoder.timer(new byte[]{}, 247), e);
            return false;
        }
    }

    /**
     * Passes an empty plugin id. putPluginId treats that as absent and writes the configuration's
     * plugin id instead.
     */
    public static JSONObject buildEvent(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, ScreenInfo screenUtils, boolean isTest, boolean isAuthorized) throws JSONException {
        return buildEventWithPlugin(eventName, configuration, eventHook, "", screenUtils, isTest, isAuthorized);
    }

    /**
     * Builds a new header for each call. When isTest is true, device id, oaid, recommend id, SDK
     * version, plugin id, user fields and SDK type are all left out, but environment fields, app
     * id and the test flag are still written. When isAuthorized is true, the app id comes from the
     * configuration's ad-event app id instead of the normal one.
     */
    public static JSONObject buildEventWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String pluginId, ScreenInfo screenUtils, boolean isTest, boolean isAuthorized) throws JSONException {
        JSONObject event = new JSONObject();
        Context context = AppContext.getContext();
        event.put(EventKeys.KEY_EVENT_NAME, eventName);
        if (!isTest) {
            // International mode only attaches a recommend id, and only for events the hook marks
            if (Checker.hasRegionOverride() ? Checker.isInternationalOverride() : configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    // An empty recommend id is dropped instead of being written as "", so the key
                    // is simply missing.
                    if (!TextUtils.isEmpty(recommendId)) {
                        event.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                // Outside international mode, device id and oaid are written without the emptiness
                // check used for the recommend id.
                String deviceId = DeviceUtil.getDeviceId(context);
                event.put(EventKeys.KEY_DEVICE_ID, deviceId);
                event.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }
            event.put(EventKeys.KEY_SDK_VERSION, VersionInfo.getInstance().getSdkVersion());
            putPluginId(event, configuration, pluginId);
            // Adds user id and type only when both are stored (see putExtraInfo).
            putExtraInfo(event, context);
            event.put(EventKeys.KEY_SDK_TYPE, Checker.getSdkType());
        }
        event.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getOsVersion());
        event.put(EventKeys.KEY_REGION, DeviceUtil.getRegion());
        event.put(EventKeys.KEY_SOURCE, StringDecoder.timer(new byte[]{}, 5));
        event.put(EventKeys.KEY_MIUI_VERSION, Checker.getMiuiVersion());
        event.put(EventKeys.KEY_IS_MIUI, Checker.isMiui());
        event.put(EventKeys.KEY_IS_GLOBAL, Checker.isGlobal());
        event.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // The event time is the moment the header is built. buildApiEvent instead takes the time
        // carried by the ApiEvent.
        event.put(EventKeys.KEY_EVENT_TIME, System.currentTimeMillis());
        event.put(EventKeys.KEY_NETWORK, Checker.getNetwork());
        event.put(EventKeys.KEY_CLIENT_INFO, NetworkUtils.getNetType(context).toString());
        event.put(EventKeys.KEY_NET_TYPE, Checker.getNetType());
        event.put(EventKeys.KEY_SESSION_ID, StringDecoder2.firstClassRef(new byte[]{}, 241));
        // The ad flag selects which configured app id goes into the header. The same flag is also
        // recorded under KEY_IS_AD below.
        if (isAuthorized) {
            event.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
        } else {
            event.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        event.put(EventKeys.KEY_IS_AD, isAuthorized);
        event.put(EventKeys.KEY_PROCESS, AppContext.getProcessName());
        // A null or empty configured channel is replaced by a fixed default rather than written as
        // empty.
        event.put(EventKeys.KEY_CHANNEL, !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : StringDecoder.timer(new byte[]{}, 110));
        // A configuration with no mode is reported as OneTrack.Mode.APP.
        event.put(EventKeys.KEY_MODE, (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType());
        event.put(EventKeys.KEY_LANGUAGE, LocaleUtil.format(ConfigPrefs.getLanguage()));
        // The debug key exists only while debug logging is on. Otherwise it is absent, not false.
        if (Logger2.debugEnabled) {
            event.put(EventKeys.KEY_DEBUG, true);
        }
        // screenUtils is used without a null check, so callers must pass a ScreenInfo.
        event.put(EventKeys.KEY_SCREEN, screenUtils.getInfo());
        event.put(EventKeys.KEY_CARRIER, DeviceUtil.getCarrier());
        event.put(EventKeys.KEY_IS_TEST, isTest);
        return event;
    }

    /**
     * Same header shape as buildEventWithPlugin, but event name, event time, app id, channel and
     * user fields come from the ApiEvent. The plugin id always comes from the configuration.
     * isAuthorized only sets the ad flag and does not change the app id. An extra field is added
     * at the end.
     */
    public static JSONObject buildApiEvent(ApiEvent eventEntity, Configuration configuration, OneTrack.IEventHook eventHook, ScreenInfo screenUtils, boolean isTest, boolean isAuthorized) throws JSONException {
        JSONObject event = new JSONObject();
        Context context = AppContext.getContext();
        event.put(EventKeys.KEY_EVENT_NAME, eventEntity.getEventName());
        if (!isTest) {
            if (Checker.hasRegionOverride() ? Checker.isInternationalOverride() : configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(eventEntity.getEventName())) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        event.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getDeviceId(context);
                event.put(EventKeys.KEY_DEVICE_ID, deviceId);
                event.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }
            event.put(EventKeys.KEY_SDK_VERSION, VersionInfo.getInstance().getSdkVersion());
            event.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
            // Both user id and user type must be non-empty. For example, user id "u1" with an
            // empty type writes neither key.
            if (!TextUtils.isEmpty(eventEntity.getUserId()) && !TextUtils.isEmpty(eventEntity.getUserType())) {
                event.put(EventKeys.KEY_USER_ID, eventEntity.getUserId());
                event.put(EventKeys.KEY_USER_TYPE, eventEntity.getUserType());
            }
            event.put(EventKeys.KEY_SDK_TYPE, Checker.getSdkType());
        }
        // Here the ad flag is written even for test events, and it does not affect which app id is
        // used.
        event.put(EventKeys.KEY_IS_AD, isAuthorized);
        event.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getOsVersion());
        event.put(EventKeys.KEY_REGION, DeviceUtil.getRegion());
        event.put(EventKeys.KEY_SOURCE, StringDecoder2.firstClassRef(new byte[]{}, 154));
        event.put(EventKeys.KEY_MIUI_VERSION, Checker.getMiuiVersion());
        event.put(EventKeys.KEY_IS_MIUI, Checker.isMiui());
        event.put(EventKeys.KEY_IS_GLOBAL, Checker.isGlobal());
        event.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // Uses the time carried by the ApiEvent, so the header keeps the caller's time rather than
        // the build time.
        event.put(EventKeys.KEY_EVENT_TIME, eventEntity.getEventTime());
        event.put(EventKeys.KEY_NETWORK, Checker.getNetwork());
        event.put(EventKeys.KEY_CLIENT_INFO, NetworkUtils.getNetType(context).toString());
        event.put(EventKeys.KEY_NET_TYPE, Checker.getNetType());
        event.put(EventKeys.KEY_SESSION_ID, StringDecoder2.firstClassRef(new byte[]{}, 187));
        event.put(EventKeys.KEY_APP_ID, eventEntity.getAppId());
        event.put(EventKeys.KEY_PROCESS, AppContext.getProcessName());
        // An empty channel on the ApiEvent falls back to a fixed default, the same way the
        // configured channel does in buildEventWithPlugin.
        event.put(EventKeys.KEY_CHANNEL, !TextUtils.isEmpty(eventEntity.getChannel()) ? eventEntity.getChannel() : StringDecoder2.firstClassRef(new byte[]{}, 137));
        event.put(EventKeys.KEY_MODE, (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType());
        event.put(EventKeys.KEY_LANGUAGE, LocaleUtil.format(ConfigPrefs.getLanguage()));
        if (Logger2.debugEnabled) {
            event.put(EventKeys.KEY_DEBUG, true);
        }
        event.put(EventKeys.KEY_SCREEN, screenUtils.getInfo());
        event.put(EventKeys.KEY_CARRIER, DeviceUtil.getCarrier());
        event.put(EventKeys.KEY_IS_TEST, isTest);
        event.put(EventKeys.KEY_EXTRA, StringDecoder.timer(new byte[]{}, 71));
        return event;
    }

    /**
     * User id and type are read from ConfigPrefs and written only as a pair. If either is null or
     * empty, both keys are left out.
     */
    private static void putExtraInfo(JSONObject json, Context context) throws JSONException {
        String userId = ConfigPrefs.getUserId();
        String userType = ConfigPrefs.getUserType();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userType)) {
            json.put(EventKeys.KEY_USER_ID, userId);
            json.put(EventKeys.KEY_USER_TYPE, userType);
        }
    }

    /**
     * A non-empty argument wins. With pluginId "p" the header gets "p", and with "" or null it
     * gets configuration.getPluginId().
     */
    private static void putPluginId(JSONObject json, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            json.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            json.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }
}
