/*
 * Stand-in for the MMKV key-value library (its native library does not load under Robolectric):
 * the called members only, kept in the app's SharedPreferences. Like MMKV, values are untyped:
 * a number written as int reads as long and the other way round, and a key holding another
 * type reads as the default.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;
    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public String getString(String key, String def) {
        Object v = store.getAll().get(key);
        return v instanceof String ? (String) v : def;
    }

    public MMKV putString(String key, String value) {
        store.edit().putString(key, value).apply();
        return this;
    }

    public int getInt(String key, int def) {
        Object v = store.getAll().get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public MMKV putInt(String key, int value) {
        store.edit().putInt(key, value).apply();
        return this;
    }

    public long getLong(String key, long def) {
        Object v = store.getAll().get(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public MMKV putLong(String key, long value) {
        store.edit().putLong(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = store.getAll().get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }
}
