/*
 * Reads and writes the SDK's settings as strings and longs in the preferences file named by NAME,
 * through PrefsStore2. Each getter passes a fixed key and default: "" for most strings, 0 for the
 * next fetch time, and the current locale's string form for the language. Other classes share
 * state only through these keys. ConfigManager reads the address keys and the server config,
 * DeviceUtil reads the recommendation id, and the OAID helpers look up service names by key
 * through getString.
 */
package com.xiaomi.onetrack.util;

import java.util.Locale;

import app.config.loader.PrefsStore2;

/**
 * The SDK's saved settings, kept in one named preferences file.
 */
public class ConfigPrefs {
    /**
     * Every key below is read and written under this one file name, so values saved under any
     * other name are not seen.
     */
    public static final String NAME = "onetrack";
    /**
     * Public so ConfigManager can look up the address overrides by key; an empty saved value there
     * means the resource default is used.
     */
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_CONFIG_URL = "config_url";
    private static final String KEY_ENCRYPTED_CONFIG = "encrypted_config";
    private static final String KEY_CONFIG_UPDATE_TIME = "config_update_time";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_CLOUD_CONFIG = "cloud_config";
    private static final String KEY_ETAG = "etag";
    private static final String KEY_NEXT_FETCH_TIME = "next_fetch_time";
    private static final String KEY_SERVER_CONFIG = "server_config";
    private static final String KEY_LOCAL_KEY = "local_key";
    private static final String KEY_RECOMMEND_ID = "recommend_id";

    /**
     * Generic read for keys without their own getter, such as the OAID service names passed in by
     * the helpers.
     */
    public static String getString(String key, String def) {
        return PrefsStore2.getString(NAME, key, def);
    }

    public static String getEncryptedConfig() {
        return getString(KEY_ENCRYPTED_CONFIG, "");
    }

    public static void setEncryptedConfig(String value) {
        PrefsStore2.saveString(NAME, KEY_ENCRYPTED_CONFIG, value);
    }

    public static void setConfigUpdateTime(long time) {
        PrefsStore2.saveLong(NAME, KEY_CONFIG_UPDATE_TIME, time);
    }

    public static void setTimestamp(long time) {
        PrefsStore2.saveLong(NAME, KEY_TIMESTAMP, time);
    }

    public static String getLanguage() {
        // With nothing saved, returns the default locale as Locale.toString prints it, e.g.
        // "zh_CN" with an underscore, not a hyphen.
        return getString(KEY_LANGUAGE, Locale.getDefault().toString());
    }

    public static String getUserId() {
        return getString(KEY_USER_ID, "");
    }

    public static String getUserType() {
        return getString(KEY_USER_TYPE, "");
    }

    public static String getCloudConfig() {
        return getString(KEY_CLOUD_CONFIG, "");
    }

    public static void saveCloudConfig(String value) {
        PrefsStore2.saveString(NAME, KEY_CLOUD_CONFIG, value);
    }

    public static void saveEtag(String value) {
        PrefsStore2.saveString(NAME, KEY_ETAG, value);
    }

    public static long getNextFetchTime() {
        // Returns 0 until setNextFetchTime has saved a value.
        return PrefsStore2.getLong(NAME, KEY_NEXT_FETCH_TIME, 0L);
    }

    public static void setNextFetchTime(long time) {
        PrefsStore2.saveLong(NAME, KEY_NEXT_FETCH_TIME, time);
    }

    /**
     * Holds the JSON text written by ConfigManager.updateConfig, and "" until the first merge.
     */
    public static String getServerConfig() {
        return getString(KEY_SERVER_CONFIG, "");
    }

    public static void setServerConfig(String value) {
        PrefsStore2.saveString(NAME, KEY_SERVER_CONFIG, value);
    }

    public static String getLocalKey() {
        return getString(KEY_LOCAL_KEY, "");
    }

    public static void setLocalKey(String value) {
        PrefsStore2.saveString(NAME, KEY_LOCAL_KEY, value);
    }

    public static String getRecommendId() {
        return getString(KEY_RECOMMEND_ID, "");
    }

    public static void setRecommendId(String value) {
        PrefsStore2.saveString(NAME, KEY_RECOMMEND_ID, value);
    }
}
