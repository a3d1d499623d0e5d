// Stands in for the MiMo ad SDK's internal logger (com.xiaomi.ad.common.util.MLog).
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
