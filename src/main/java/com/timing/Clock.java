package com.timing;

import android.os.SystemClock;

/** Time since boot, for the rate windows. */
public final class Clock {
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
