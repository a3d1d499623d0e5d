package com.timing;

import android.os.SystemClock;

/**
 * Monotonic time (milliseconds since boot) for usage counting.
 */
public final class Clock {
    private Clock() {
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
