/*
 * Reads configuration values through a native lookup that runs only once the app config reports
 * ready, and extracts single fields from a JSON value returned by that same lookup. resolveValue
 * is the shared path: readDefaultSetting and lookupField both call it with a decoded key, and it
 * logs before and after each lookup. A static Releaser can be registered with setReleaser and
 * later invoked through releaseListener.
 */
package com.config;

import android.text.TextUtils;

import com.loader.LibraryLoader;

import org.json.JSONException;
import org.json.JSONObject;

import com.xiaomi.onetrack.util.Logger2;
import ads.core.AppConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class ConfigReader {

    /**
     * Held statically and shared by every caller; setReleaser replaces it, and releaseListener
     * does nothing while it is null.
     */
    private static Releaser releaser;

    private ConfigReader() {
    }

    public static String readDefaultSetting() {
        return resolveValue(StringDecoder.decode(new byte[]{
        }, 51));
    }

    public static void releaseListener() {
        if (releaser != null) {
            releaser.release();
        }
    }

    public static void initLibrary() {
        LibraryLoader.load();
    }

    /**
     * Returns an empty string when the config is not ready or the native call yields null, so
     * callers never receive null.
     */
    public static String resolveValue(String key) {
        String msg = StringDecoder2.firstClassRef(new byte[]{
        }, 197) + key;
        Logger2.log(StringDecoder2.firstClassRef(new byte[]{
        }, 161), msg);

        String value = "";
        boolean ready = AppConfig.getInstance().isReady();

        // The native lookup only runs once the manager reports ready; otherwise an empty value is returned
        if (ready) {
            value = zIneEZgqOgMJHPVRtRee(key);
            msg = StringDecoder2.firstClassRef(new byte[]{
            }, 34) + key + StringDecoder.decode(new byte[]{
            }, 146) + value;
            Logger2.log(StringDecoder2.firstClassRef(new byte[]{
            }, 13), msg);

            if (value == null) {
                value = "";
            }
        }

        return value;
    }

    public static native String zIneEZgqOgMJHPVRtRee(String key);

    /**
     * Returns an empty string if the JSON value is empty, cannot be parsed or lacks the key;
     * non-string values go through String.valueOf, so a number 5 becomes "5".
     */
    public static String lookupField(String key) {
        String json = resolveValue(StringDecoder.decode(new byte[]{
        }, 169));

        String result = "";
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has(key)) {
                    result = String.valueOf(obj.get(key));
                }
            } catch (JSONException e) {
                // A parse failure is only printed; result stays empty and the log line below still
                // runs.
                e.printStackTrace();
            }
        }

        String msg = StringDecoder.decode(new byte[]{
        }, 180) + key + StringDecoder.decode(new byte[]{
        }, 130) + result;
        Logger2.log(StringDecoder2.firstClassRef(new byte[]{
        }, 226), msg);
        return result;
    }

    public static void setReleaser(Releaser eventListener) {
        releaser = eventListener;
    }

    public interface Releaser {
        void release();
    }
}
