/*
 * Resolves the SDK's two server addresses and keeps the JSON config the server returns. Each
 * address comes from a saved setting in ConfigPrefs and falls back to a string resource when that
 * setting is empty. The config is stored as one JSON string in ConfigPrefs: getConfig reads it
 * back and updateConfig merges into it. Both config methods synchronize on the single instance, so
 * one merge's read-modify-write cannot interleave with another.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.receiver.AppContext;
import com.yh.gdahc.mi.R;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The SDK's server addresses (settings, defaults from the resources) and the config the servers send back.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the saved value for key, or the resource string when the saved value is null or
     * empty, so a saved "" counts as unset.
     */
    private static String setting(String key, int defaultRes) {
        Context context = AppContext.getContext();
        String value = ConfigPrefs.getString(key, "");
        return TextUtils.isEmpty(value) ? context.getString(defaultRes) : value;
    }

    // Event upload.
    public String getServerUrl() {
        return setting(ConfigPrefs.KEY_SERVER_URL, R.string.onetrack_server_url);
    }

    // Key exchange and config.
    public String getConfigUrl() {
        return setting(ConfigPrefs.KEY_CONFIG_URL, R.string.onetrack_config_url);
    }

    public synchronized JSONObject getConfig() {
        try {
            String saved = ConfigPrefs.getServerConfig();
            // An empty or unparsable saved value yields a new empty object, so callers get a
            // non-null object on every path.
            return TextUtils.isEmpty(saved) ? new JSONObject() : new JSONObject(saved);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    // Merges the values the server sent into the saved config.
    public synchronized void updateConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        try {
            // Incoming keys overwrite saved keys of the same name, and saved keys the incoming
            // object lacks are kept: saved {a:1,b:2} plus {b:3} stores {a:1,b:3}.
            JSONObject saved = getConfig();
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                saved.put(key, config.get(key));
            }
            ConfigPrefs.setServerConfig(saved.toString());
        } catch (Exception e) {
            // The write is the last step, so an exception thrown earlier leaves the stored config
            // as it was.
            Logger2.error("ConfigManager", "updateConfig", e);
        }
    }
}
