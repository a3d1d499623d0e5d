package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NetworkUtils {
    private static final String tag = null;
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_LTE_CA = 19;
    private static final int SUBTYPE_NR = 20;

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        boolean isConnectedOrConnecting = false;
        Context appContext = AppContext.getContext();
        if (appContext == null) {
            return false;
        }
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) appContext.getSystemService(StringDecoder.timer(new byte[]{}, 235))).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                isConnectedOrConnecting = activeNetworkInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 226), StringDecoder2.firstClassRef(new byte[]{}, 24));
        }
        return isConnectedOrConnecting;
    }

    public static OneTrack.NetType getNetType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.firstClassRef(new byte[]{}, 114))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            if (activeNetworkInfo.getType() == 1) {
                return OneTrack.NetType.WIFI;
            }
            if (activeNetworkInfo.getType() == 0) {
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case SUBTYPE_GSM /*16*/:
                        return OneTrack.NetType.MOBILE_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case SUBTYPE_TD_SCDMA /*17*/:
                        return OneTrack.NetType.MOBILE_3G;
                    case 13:
                    case SUBTYPE_IWLAN /*18*/:
                    case SUBTYPE_LTE_CA /*19*/:
                        return OneTrack.NetType.MOBILE_4G;
                    case SUBTYPE_NR /*20*/:
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (activeNetworkInfo.getType() == 9) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception ex) {
            Logger2.errorWithThrowable(StringDecoder.timer(new byte[]{}, 224), StringDecoder.timer(new byte[]{}, 119), ex);
        }
        return OneTrack.NetType.UNKNOWN;
    }
}
