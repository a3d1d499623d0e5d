package sdk.core.common.app.config;

import app.config.loader.PrefsStore2;

/**
 * The app's settings, read by key from the app's key-value store; a missing key reads as "".
 */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public String getString(String key) {
        return PrefsStore2.getString(key, "");
    }

    public String getValue(String key) {
        return getString(key);
    }
}
