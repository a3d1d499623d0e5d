/*
 * Fetches a config JSON from a server with a form POST, stores its body in ConfigPrefs and sets
 * the next fetch time one to two days ahead. refreshIfDue requests only when isConfigExpired says
 * so, while forceFetch skips that check. getIntervalMap parses type-to-interval pairs from the
 * stored body into the shared static intervalCache, and falls back to a fixed default map when
 * nothing valid is found. saveConfig clears that cache after each successful save, so the next
 * getIntervalMap call reparses the new body.
 */
package com.xiaomi.onetrack.store;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Fetches the config from the cloud and persists the result as JSON strings.
 */
public class CloudConfigManager {
    public static final String TAG = StringDecoder.timer(new byte[0], 121);
    private static final String TAG_CONFIG = StringDecoder2.firstClassRef(new byte[0], 122);

    /**
     * 48 hours is 172,800,000 ms. A stored next-fetch time further ahead than this is treated as
     * due, the same as one already in the past.
     */
    private static final long CACHE_TTL_MS = 48 * 60 * 60 * 1000L;

    private static final String PREF_KEY_EXPIRY = StringDecoder.timer(new byte[0], 33);
    private static final String PREF_KEY_LAST_FETCH = StringDecoder.timer(new byte[0], 184);
    private static final String PREF_KEY_CONFIG = StringDecoder.timer(new byte[0], 213);
    /**
     * Shared by getIntervalMap, which fills it, and saveConfig, which clears it. An empty map
     * means the config has not been parsed yet or held no valid pair.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    /* public interfaces */

    /**
     * Schedules a fetch task for the config from the cloud.
     */
    public static void scheduleFetch() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    /**
     * Refresh the cached config if needed.
     */
    public static void refreshIfDue() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.debug(StringDecoder.timer(new byte[0], 87), StringDecoder2.firstClassRef(new byte[0], 85));
        }
    }

    /**
     * Gets the intervals from the stored config, or the defaults if none are set.
     */
    public static Map<Integer, Integer> getIntervalMap() {
        try {
            if (!intervalCache.isEmpty()) {
                // Returns the live shared map, not a copy, so a caller sees it emptied when a new
                // config is saved.
                return intervalCache;
            }
            String configStr = ConfigPrefs.getCloudConfig();
            if (!TextUtils.isEmpty(configStr)) {
                JSONObject config = new JSONObject(configStr);
                // If the array is absent, optJSONArray gives null and the length call below
                // throws. The catch then logs the error and the method returns the defaults.
                JSONArray customConfigs = config.optJSONArray(StringDecoder2.firstClassRef(new byte[0], 140));
                JSONObject jsonObj;
                for (int i = 0; i < customConfigs.length(); i++) {
                    jsonObj = customConfigs.getJSONObject(i);
                    int type = jsonObj.optInt(StringDecoder.timer(new byte[0], 15));
                    int interval = jsonObj.optInt(StringDecoder.timer(new byte[0], 42));
                    // optInt yields 0 for a missing or non-numeric field, so such entries are
                    // skipped. When a type appears twice, the later entry overwrites the earlier
                    // one.
                    if (type > 0 && interval > 0) {
                        intervalCache.put(type, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[0], 107), StringDecoder.timer(new byte[0], 64) + e.toString());
        }

        // If parsing fails partway, the pairs added before the failure stay cached and are
        // returned. The default map is built fresh on each call and never cached, so parsing is
        // retried on every call until it yields a pair.
        return intervalCache.isEmpty() ? defaultIntervalMap() : intervalCache;
    }

    /**
     * Fetches the config from the cloud immediately.
     */
    public static void forceFetch() {
        requestConfig();
    }

    /**
     * Checks that the network is available and the stored config is missing
     * or its next fetch time is due or too far ahead.
     */
    private static boolean isConfigExpired() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(StringDecoder.timer(new byte[0], 246), StringDecoder.timer(new byte[0], 182));
            // With no network this reports not due, so refreshIfDue does nothing while offline.
            return false;
        } else if (TextUtils.isEmpty(ConfigPrefs.getCloudConfig())) {
            return true;
        } else {
            long lastSync = ConfigPrefs.getNextFetchTime();
            // Example: with now at 1,000 and a next fetch at 500, the config is due. A next fetch
            // 50 hours ahead is also due, because it exceeds CACHE_TTL_MS. A next fetch 30 hours
            // ahead is not due.
            return (lastSync < System.currentTimeMillis()) || (lastSync - System.currentTimeMillis() > CACHE_TTL_MS);
        }
    }

    /**
     * Makes a connection to the OneTrack server for config, and caches the result.
     */
    private static void requestConfig() {
        if (Checker.isDisabled(StringDecoder2.firstClassRef(new byte[0], 99))) {
            return;
        }
        // The form fields come from OaidManager, Checker, AppContext and DeviceUtil, plus fixed
        // values.
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            params.put(StringDecoder2.firstClassRef(new byte[0], 135), OaidManager.getInstance().getOaid(context));
            params.put(StringDecoder.timer(new byte[0], 120), Checker.getSystemVersion());
            params.put(StringDecoder.timer(new byte[0], 174), Checker.getModel());
            params.put(StringDecoder.timer(new byte[0], 33), Checker.isInternational() ? StringDecoder2.firstClassRef(new byte[0], 54) : StringDecoder2.firstClassRef(new byte[0], 118));
            params.put(StringDecoder2.firstClassRef(new byte[0], 117), StringDecoder.timer(new byte[0], 136));
            params.put(StringDecoder.timer(new byte[0], 158), AppContext.getAppId());
            params.put(StringDecoder.timer(new byte[0], 223), Checker.getRegion());
            params.put(StringDecoder2.firstClassRef(new byte[0], 229), DeviceUtil.getDeviceId());
            params.put(StringDecoder2.firstClassRef(new byte[0], 34), Checker.getLanguage());
            params.put(StringDecoder.timer(new byte[0], 9), StringDecoder2.firstClassRef(new byte[0], 15));
            String configUrl = ConfigManager.getInstance().getConfigUrl();
            String config = HttpHelper.postForm(configUrl, params, true);
            Logger2.debug(StringDecoder2.firstClassRef(new byte[0], 14), StringDecoder.timer(new byte[0], 158) + configUrl + StringDecoder2.firstClassRef(new byte[0], 118) + config);
            saveConfig(config);
        } catch (IOException e) {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[0], 55), StringDecoder2.firstClassRef(new byte[0], 244) + e.toString());
        }
    }

    /**
     * Used whenever the parsed map is empty. Types 1, 2 and 3 map to 1,000, 15,000 and 900,000.
     */
    private static HashMap<Integer, Integer> defaultIntervalMap() {
        HashMap<Integer, Integer> defaultMap = new HashMap<>();
        defaultMap.put(1, 1 * 1000);
        defaultMap.put(2, 15 * 1000);
        defaultMap.put(3, 15 * 60 * 1000);
        return defaultMap;
    }

    private static void saveConfig(String configStr) {
        // A null or empty response leaves the stored config and the next fetch time unchanged, so
        // the next refreshIfDue tries again.
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(configStr);
            int errorCode = config.optInt(StringDecoder.timer(new byte[0], 86));
            // optInt returns 0 when the field is missing, so a response without an error code is
            // handled as a success. A non-zero code changes nothing stored.
            if (errorCode == 0) {
                String etag = config.optString(StringDecoder.timer(new byte[0], 133));
                JSONObject bodyJson = config.optJSONObject(StringDecoder2.firstClassRef(new byte[0], 241));
                if (bodyJson != null) {
                    JSONObject configJson = bodyJson.optJSONObject(StringDecoder.timer(new byte[0], 215));
                    if (configJson != null) {
                        // The nested object is optional. The body is still saved without it.
                        ConfigManager.getInstance().updateConfig(configJson);
                    }
                    ConfigPrefs.saveCloudConfig(bodyJson.toString());
                    // Cleared after the new body is saved, so a getIntervalMap call that refills
                    // the cache reads the new body and not the old one.
                    intervalCache.clear();
                    ConfigPrefs.saveEtag(etag);
                }
                // next fetch between one and two days from now
                long expiryMillis = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
                // This runs whenever the code is 0, even if no body came back. Example: a random
                // value of 43,200,000 puts the next fetch 36 hours out, which stays under the
                // 48-hour CACHE_TTL_MS.
                ConfigPrefs.setNextFetchTime(expiryMillis);
            }
        } catch (JSONException e) {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[0], 139), StringDecoder2.firstClassRef(new byte[0], 194) + e.toString());
        }
    }
}
