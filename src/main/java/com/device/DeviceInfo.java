/*
 * Static getters for device and app facts. Every context-based getter fetches the context from
 * AppConfig on each call, so those getters need AppConfig to hold a context first. Values come
 * from the package manager, Settings.Secure, Build fields, reflection on SystemProperties,
 * PrefsStore2 entries, and the Wi-Fi, audio and battery services. Many failures come back as "" or
 * -1 rather than as exceptions.
 */
package com.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.UUID;

import ads.core.AppConfig;
import app.deviceid.DeviceIdManager;
import app.config.loader.PrefsStore2;

/**
 * Device and app facts the SDK parts report or derive ids from (one class for both names it was called by).
 */
public class DeviceInfo {
    /**
     * Preference key under which the generated install id is kept.
     */
    private static final String INSTALL_ID = "device_install_id";

    /**
     * Not cached, so a context set later in AppConfig is seen by the next call.
     */
    private static Context context() {
        return AppConfig.getInstance().getContext();
    }

    /** MD5 of the app's signing certificate, in hex ("" when there is none). */
    public static String getPackageSignature() {
        try {
            // GET_SIGNATURES returns the signing certificates; only the first one is hashed.
            PackageInfo info = context().getPackageManager()
                    .getPackageInfo(context().getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff keeps negative bytes from sign-extending, so each byte gives exactly
                // two hex digits and the 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a missing context, gives "" instead of an exception.
            return "";
        }
    }

    public static String getStableDeviceId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's device id (DeviceIdManager). */
    public static String getDeviceIdentifier4() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    /** A random id made on first use and kept. */
    public static String getOrCreateInstallId() {
        // The first call stores a random 36-character UUID; later calls return that stored value
        // until the preference is cleared.
        String id = PrefsStore2.getString(INSTALL_ID, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            PrefsStore2.putString(INSTALL_ID, id);
        }
        return id;
    }

    public static String getInstallId() {
        return getOrCreateInstallId();
    }

    /**
     * These stored-value getters only read preferences, and none of them writes.
     */
    public static String getCachedDeviceId() {
        return PrefsStore2.getString("device_cached_id", "");
    }

    public static String getCachedPhoneId() {
        return PrefsStore2.getString("device_phone_id", "");
    }

    public static String getStoredConfig() {
        return PrefsStore2.getString("device_config", "");
    }

    public static String fetchStoredValue() {
        return PrefsStore2.getString("device_stored_value", "");
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getSystemSerial() {
        try {
            // Without the phone-state permission, getSerial throws a SecurityException, which
            // becomes Build.UNKNOWN.
            return Build.getSerial();
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }

    /** A system property by name ("" when it can't be read). */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is hidden from the SDK, so it is reached through reflection; a
            // missing class or method, or a failed invoke, yields "".
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static long getBootTimeMillis() {
        // Wall-clock time minus time since boot: now at 1,000,000 ms with 400,000 ms elapsed gives
        // 600,000. Changing the system clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getCurrentWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // The SSID may come back wrapped in double quotes, or as a placeholder when the app
            // lacks location access.
            return info == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Returns the current step of the music stream, not a percentage, and -1 when the service
        // is missing.
        return audio == null ? -1 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getChargingPlugType() {
        // A null receiver returns the last sticky battery broadcast without registering anything.
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery or one of the BATTERY_PLUGGED flags; -1 means there was no
        // broadcast or no extra.
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }

    public static int getBatteryLevel() {
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_LEVEL is measured against EXTRA_SCALE, so it is not necessarily a percentage.
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }
}
