package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.ConfigManager;

import org.json.JSONObject;

/**
 * Applies the config carried by an accepted upload's answer.
 */
public class ConfigUpdater {
    public static void update(JSONObject root) {
        ConfigManager.getInstance().updateConfig(root);
    }
}
