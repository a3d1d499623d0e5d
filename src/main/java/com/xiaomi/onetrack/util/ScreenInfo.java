package com.xiaomi.onetrack.util;

import android.util.DisplayMetrics;

import com.xiaomi.onetrack.receiver.AppContext;

/**
 * The screen size the events carry, "width*height" in pixels.
 */
public class ScreenInfo {
    public String getInfo() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
