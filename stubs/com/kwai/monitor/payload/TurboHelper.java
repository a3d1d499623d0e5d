/*
 * Stand-in for the Kuaishou Turbo channel SDK (a vendor AAR, not served): it reads no channel and answers "".
 */
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {
    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
