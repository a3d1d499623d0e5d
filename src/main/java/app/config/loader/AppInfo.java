/*
 * Stateless device and app helpers that read only from the Context or Activity passed in. They
 * cover exact decimal division, manifest metadata lookup, tablet detection from screen size bits,
 * resource id lookup by name, a coarse network label and immersive full screen. The metadata,
 * resource and network helpers return an empty string or 0 instead of throwing when the context is
 * null or a lookup fails.
 */
package app.config.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigDecimal;

public final class AppInfo {
    public static double divide(double dividend, double divisor, int scale) {
        // Going through Double.toString uses each double's shortest decimal form rather than its
        // exact binary expansion. For example, divide(1.0, 3.0, 2) gives 0.33 and divide(2.5, 1.0,
        // 0) rounds half up to 3.0. A zero divisor throws ArithmeticException.
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String getMetaDataString(Context context, String key) {
        ApplicationInfo applicationInfo;
        String value = "";
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle throws NullPointerException here, which the catch below
            // turns into the empty default.
            if (applicationInfo.metaData.get(key) != null) {
                // Concatenating onto the empty string turns non-string metadata values, such as
                // integers or booleans, into their text form.
                value = value + applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // Large or extra-large screen layout
    public static boolean isTablet(Context context) {
        // The size values rise from small to normal to large to extra-large, so one comparison
        // after masking accepts both large sizes. Undefined, small and normal sizes are rejected.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getResourceId(Context context, String name, String type) {
        if (context == null) {
            return 0;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // getIdentifier itself returns 0 when no resource of that name and type exists, so 0
            // always means not found.
            return packageManager.getResourcesForApplication((context.getPackageName())).getIdentifier(name, type, context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getNetworkIconId(Context context) {
        // Looks up a fixed resource name and type in this app's package; the result is 0 if either
        // does not match.
        return context != null ? getResourceId(context, StringDecoder.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 156)) : 0;
    }

    public static String getNetworkType(Context context) {
        String str = "";
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 39));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active connection, or a null context, the result stays the empty string.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                // The type name is lowercased so the fixed label matches whatever case the device
                // reports.
                if (activeNetworkInfo.getTypeName().toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 191))) {
                    return StringDecoder.decode(new byte[]{}, 248);
                }
                // This fallback label is returned for any mobile subtype not listed, because the
                // default branch is taken only when no case matches.
                str = StringDecoder2.decode(new byte[]{}, 152);
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return StringDecoder.decode(new byte[]{}, 130);
                    default:
                        return str;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return StringDecoder.decode(new byte[]{}, 28);
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return StringDecoder2.decode(new byte[]{}, 59);
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return StringDecoder2.decode(new byte[]{}, 106);
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return StringDecoder2.decode(new byte[]{}, 243);
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return StringDecoder2.decode(new byte[]{}, 19);
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return StringDecoder2.decode(new byte[]{}, 245);
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return StringDecoder.decode(new byte[]{}, 192);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return StringDecoder.decode(new byte[]{}, 195);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return StringDecoder2.decode(new byte[]{}, 227);
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return StringDecoder2.decode(new byte[]{}, 193);
                }
            }
        }
        return str;
    }

    // Immersive sticky full screen with hidden navigation and status bars
    public static void hideSystemUi(Activity activity) {
        // The sticky immersive flags exist only from KitKat on, so older versions leave the system
        // bars unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    // the SDK's screens keep the game's immersive full screen
    public static void init(Activity activity) {
        hideSystemUi(activity);
    }
}
