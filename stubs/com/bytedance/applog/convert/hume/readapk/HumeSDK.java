/*
 * Stand-in for the ByteDance Hume channel SDK (a vendor AAR, not served): it reads no channel and answers "".
 */
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
