/*
 * Reports network state for the library without keeping any state. isNetworkConnected uses the
 * app-wide context held by AppContext and answers whether the active network is connected or
 * connecting. getNetType takes a caller-supplied context and maps the active network's type, and
 * for cellular links its subtype, onto a NetType value. Both methods ask ConnectivityManager for
 * the active NetworkInfo on every call, and a caught exception is logged and turned into a
 * fallback result (false or UNKNOWN) instead of being propagated.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NetworkUtils {
    private static final String tag = null;
    /**
     * Subtype 19 has no TelephonyManager constant in this switch, so it is named here and treated
     * as 4G alongside LTE.
     */
    private static final int SUBTYPE_LTE_CA = 19;

    /**
     * Returns false when AppContext holds no context, when there is no active network, or when the
     * lookup throws. Unlike getNetType, which requires isConnected, a network that is still
     * connecting counts here.
     */
    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        boolean isConnectedOrConnecting = false;
        Context appContext = AppContext.getContext();
        if (appContext == null) {
            return false;
        }
        try {
            // The cast expects the named service to be a ConnectivityManager; a different type
            // would raise ClassCastException, which the catch below turns into false.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) appContext.getSystemService(StringDecoder.timer(new byte[]{}, 235))).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                isConnectedOrConnecting = activeNetworkInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 226), StringDecoder2.firstClassRef(new byte[]{}, 24));
        }
        return isConnectedOrConnecting;
    }

    /**
     * Checks run in order: not connected, then Wi-Fi, mobile, Ethernet; any other type falls
     * through to UNKNOWN. For example, a connected mobile network with subtype HSPAP gives
     * MOBILE_3G, and subtype NR gives MOBILE_5G. A null context throws inside the try and also
     * yields UNKNOWN.
     */
    public static OneTrack.NetType getNetType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.firstClassRef(new byte[]{}, 114))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Cellular subtypes not listed, including NETWORK_TYPE_UNKNOWN (0), reach the
                // default branch and return UNKNOWN.
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // IWLAN is grouped with LTE, so it reports 4G rather than a separate category.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case SUBTYPE_LTE_CA /*19*/:
                        return OneTrack.NetType.MOBILE_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception ex) {
            Logger2.errorWithThrowable(StringDecoder.timer(new byte[]{}, 224), StringDecoder.timer(new byte[]{}, 119), ex);
        }
        // Reached after a caught exception, or for a connected network whose type is neither
        // Wi-Fi, mobile nor Ethernet.
        return OneTrack.NetType.UNKNOWN;
    }
}
