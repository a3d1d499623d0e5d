/*
 * Reads tracker settings from the SETTINGS preferences, falling back to string resources. Through
 * AppConfigManager it fetches, stores and queries the tracker's JSON config. refresh downloads the
 * config, checks that it parses, saves it under KEY_CONFIG and has RemoteConfig reload. That
 * reload calls initConfig, which parses the saved text into config and merges its "common"
 * parameters into allowList. The dispatch and sendStrings methods forward events to ApiResponse.
 */
package app.ui.LogHandler.app;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ads.core.AppConfig;
import app.config.HttpClientManager;
import app.config.loader.PrefsStore2;
import app.config.remote.ApiResponse;
import app.internal.task.exec.ExecutorManager;

/**
 * Settings of the remote event tracker: preferences file SETTINGS, keys KEY_SERVER_URL (event upload) and
 * KEY_CONFIG_URL (the tracker's config), by default on 127.0.0.1 (R.string.tracker_server_url / tracker_config_url).
 */
public class ComponentProvider {
    public static final String SETTINGS = "remote_tracker";
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_CONFIG_URL = "config_url";

    /**
     * A stored empty string falls back to the resource just like a missing one; this needs
     * AppConfig's context to be set.
     */
    public static String setting(String key, int defaultRes) {
        String value = PrefsStore2.getString(SETTINGS, key, "");
        Context context = AppConfig.getInstance().getContext();
        return TextUtils.isEmpty(value) ? context.getString(defaultRes) : value;
    }

    /**
     * The tracker's config from its server (saved for the next start): "status" (0 turns the tracker off),
     * int values, "blocks" (parameters added to named events), "common" (parameters added to every event),
     * and the event lists read by {@link app.config.remote.RemoteConfig}.
     */
    public static class AppConfigManager {
        private static final String KEY_CONFIG = "config";
        private static AppConfigManager instance;
        /**
         * initConfig only adds or overwrites entries here, so a key dropped from "common" keeps
         * its value from an earlier load.
         */
        public HashMap allowList = new HashMap();
        private JSONObject config = new JSONObject();

        public static synchronized AppConfigManager getInstance() {
            if (instance == null) {
                instance = new AppConfigManager();
            }
            return instance;
        }

        // Reads the saved config.
        public synchronized void initConfig() {
            try {
                // Unparseable saved text resets config to an empty object, so getStatus returns 1
                // and every lookup gets its default.
                config = new JSONObject(PrefsStore2.getString(SETTINGS, KEY_CONFIG, "{}"));
            } catch (Exception e) {
                config = new JSONObject();
            }
            updateMap(toMap(config.optJSONObject("common")));
        }

        // Fetches the config in the background, saves it and applies it.
        public void syncConfig() {
            // Runs on the executor because the HTTP get in refresh blocks until the server
            // answers.
            ExecutorManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }

        public void refresh() {
            String url = setting(KEY_CONFIG_URL, com.yh.gdahc.mi.R.string.tracker_config_url);
            app.config.ApiResponse res = HttpClientManager.getInstance().get(url);
            // Only a 200 answer with a non-empty body is used; any other answer leaves the saved
            // config as it was.
            if (res.getCode() == 200 && !TextUtils.isEmpty(res.getBody())) {
                try {
                    // The parsed object is discarded; parsing only checks that the body is valid
                    // JSON, so a malformed body never replaces the stored config.
                    new JSONObject(res.getBody());
                    PrefsStore2.saveString(SETTINGS, KEY_CONFIG, res.getBody());
                    // RemoteConfig.refresh calls initConfig, so this one call updates both the
                    // in-memory config and the event lists.
                    app.config.remote.RemoteConfig.getInstance().refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public synchronized JSONObject getConfig() {
            return config;
        }

        public synchronized int getStatus() {
            // An absent status counts as 1, so the tracker stays on unless the config says 0.
            return config.optInt("status", 1);
        }

        public synchronized int getInt(String key, int def) {
            return config.optInt(key, def);
        }

        // Parameters the config adds to this event.
        public synchronized Map getBlock(String event, int index) {
            // "blocks" maps event names to objects of parameters; a missing section or event gives
            // an empty map.
            JSONObject blocks = config.optJSONObject("blocks");
            return toMap(blocks == null ? null : blocks.optJSONObject(event));
        }

        public synchronized void updateMap(Map data) {
            if (data != null) {
                allowList.putAll(data);
            }
        }

        public void dispatch(String event) {
            ApiResponse.getInstance().sendEvent(event, null);
        }

        public void dispatch(String event, int value) {
            HashMap<String, Object> data = new HashMap<>();
            // The int goes into the event data under the key "value", for example dispatch("x", 3)
            // sends {value=3}.
            data.put("value", value);
            ApiResponse.getInstance().sendEvent(event, data);
        }

        public void sendStrings(String event, HashMap<String, String> data) {
            // The copy widens the string map to the Object-valued map sendEvent takes.
            ApiResponse.getInstance().sendEvent(event, new HashMap<String, Object>(data));
        }

        private static HashMap<String, Object> toMap(JSONObject obj) {
            HashMap<String, Object> map = new HashMap<>();
            if (obj != null) {
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // opt keeps each value as it was parsed, so nested objects and arrays stay as
                    // JSON types.
                    map.put(key, obj.opt(key));
                }
            }
            return map;
        }
    }
}
