/*
 * Records each reported event code in an in-memory list on one shared instance and logs it.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the SDK's event codes.
 */
public class ReporterUtils {
    private static final ReporterUtils instance = new ReporterUtils();
    public final List<Integer> reported = new ArrayList<>();

    public static ReporterUtils getInstance() {
        return instance;
    }

    /**
     * Synchronized because ArrayList is not thread-safe; repeated codes are all kept, in call
     * order.
     */
    public synchronized void report(int code) {
        reported.add(code);
        Logger2.d(Logger2.DEF_TAG, "report " + code);
    }
}
