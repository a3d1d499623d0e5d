package com.xiaomi.onetrack.util;

import android.os.Looper;

/**
 * Id lookups block on other processes, so they are not allowed on the main thread.
 */
public class CallChecker {
    public static boolean isRestricted() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
