/*
 * Static wrappers over two separate stores, both reached through the context held by `AppConfig`.
 * The two-argument getters and setters use the default MMKV instance. The three-argument methods
 * use a private SharedPreferences file named by their first argument.
 */
package app.config.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import ads.core.AppConfig;

/**
 * The app's key-value store: two-argument calls use the default (MMKV) store,
 * three-argument calls a named SharedPreferences file.
 */
public final class PrefsStore2 {
    private PrefsStore2() {
    }

    public static MMKV getMMKV() {
        // Initialization runs on every access, just before the default instance is fetched.
        MMKV.initialize(AppConfig.getInstance().getContext());
        return MMKV.defaultMMKV();
    }

    private static SharedPreferences file(String name) {
        return AppConfig.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * MMKV and the named files do not share data, so a value set with `putString(key, value)` is
     * not seen by `getString(name, key, def)`, and the reverse holds too.
     */
    public static String getString(String key, String def) {
        return getMMKV().getString(key, def);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static int getInt(String key, int def) {
        return getMMKV().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static long getLong(String key, long def) {
        return getMMKV().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getMMKV().getBoolean(key, def);
    }

    /**
     * Checks only the named file; this class has no MMKV counterpart.
     */
    public static boolean contains(String name, String key) {
        return file(name).contains(key);
    }

    public static String getString(String name, String key, String def) {
        return file(name).getString(key, def);
    }

    public static int getInt(String name, String key, int def) {
        return file(name).getInt(key, def);
    }

    public static long getLong(String name, String key, long def) {
        return file(name).getLong(key, def);
    }

    public static void saveString(String name, String key, String value) {
        // `apply` updates the in-memory preferences at once and writes to disk later, so a read
        // right after sees the new value.
        file(name).edit().putString(key, value).apply();
    }

    public static void saveLong(String name, String key, long value) {
        file(name).edit().putLong(key, value).apply();
    }

    public static void saveBoolean(String name, String key, boolean value) {
        file(name).edit().putBoolean(key, value).apply();
    }
}
