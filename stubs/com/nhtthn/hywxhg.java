// Stands in for the game's ad strategy (com.nhtthn.hywxhg, part of the game, not in this repository):
// answers from the app's settings (SharedPreferences "ad_strategy") and keeps the calls the SDK made.
package com.nhtthn;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import ads.core.AppConfig;

public class hywxhg {
    public static final List<String> calls = new ArrayList<>();

    public static SharedPreferences settings() {
        return AppConfig.getInstance().getContext().getSharedPreferences("ad_strategy", Context.MODE_PRIVATE);
    }

    private static void call(String what) {
        synchronized (calls) {
            calls.add(what);
        }
    }

    /** Start of the strategy. */
    public static void KVRFFh() { call("init"); }

    /** An ad shown by the strategy's resume rule. */
    public static void hGqfun() { call("tick"); }

    /** A click on the unit's ad. */
    public static void LrAosE(String unitId) { call("click " + unitId); }

    /** Whether an ad may show when the game comes back from the background. */
    public static boolean ksMOllyIQmKyJ() { return settings().getBoolean("resume", true); }

    /** The game's own handling of the type it keeps for itself. */
    public static void dOKz() { call("own"); }

    /** Whether a cached ad may serve this type. */
    public static boolean YMlvLyPfUjgGksdFTfx(String type) { return settings().getBoolean("cache_" + type, false); }

    /** The ad unit for the type (and the game's show arguments); "" when the settings have none. */
    public static String iXzjDLXdTWvH(String type, int delay, int appOpenType, int delayType, int extra, int cached) {
        return settings().getString("unit_" + type, "");
    }

    public static void ttOiovy(String msg) { call("message " + msg); }

    /** An ad event (AdEvent ordinal) of the unit. */
    public static void tMXYDh(String unitId, int event) { call("event " + unitId + " " + event); }

    /** Whether an ad may show for the key. */
    public static boolean CjcBWesEvvl(String key) { return settings().getBoolean("show_" + key, true); }
}
