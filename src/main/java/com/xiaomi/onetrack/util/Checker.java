package com.xiaomi.onetrack.util;

import android.os.Build;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.receiver.AppContext;

import java.util.Locale;

/**
 * Feature switches from the server config, and the device facts the events and requests carry.
 */
public class Checker {
    private static final String REGION_CN = "CN";
    // Set only by a debug override of the region; null means none.
    private static volatile Boolean internationalOverride = null;

    // A feature is off when the server config says so.
    public static boolean isDisabled(String feature) {
        return ConfigManager.getInstance().getConfig().optBoolean(feature, false);
    }

    // The system id service is there on the maker's own devices.
    public static boolean isSupported() {
        return isMiui();
    }

    public static boolean hasRegionOverride() {
        return internationalOverride != null;
    }

    public static boolean isInternationalOverride() {
        return internationalOverride != null && internationalOverride;
    }

    public static boolean isInternational() {
        return hasRegionOverride() ? isInternationalOverride() : isGlobal();
    }

    public static String getSdkType() {
        return "Android";
    }

    public static String getMiuiVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isGlobal() {
        return !REGION_CN.equalsIgnoreCase(getRegion());
    }

    public static boolean getNetwork() {
        return NetworkUtils.isNetworkConnected();
    }

    public static String getNetType() {
        return NetworkUtils.getNetType(AppContext.getContext()).toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
