/*
 * Collects device facts: the Android ID, a random id made once per install, the OS release, the
 * locale's country and the network operator name. The no-argument methods use the context held by
 * AppContext. The ID and carrier reads turn a null or a failure into an empty string instead of
 * passing it on.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.receiver.AppContext;

import java.util.Locale;
import java.util.UUID;

/**
 * Device facts for the events and config requests.
 */
public class DeviceUtil {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null; callers get "" instead.
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return getDeviceId(AppContext.getContext());
    }

    // A random id made once per install, for recommendation events where device ids are not sent.
    public static synchronized String getRecommendId(Context context) {
        String id = ConfigPrefs.getRecommendId();
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            ConfigPrefs.setRecommendId(id);
        }
        return id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getCarrier() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Returns "" when no telephony service exists; the operator name itself may also be
            // empty, e.g. on a device without a SIM.
            return tm == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }
}
