/*
 * Stand-in for Umeng's common SDK configuration (com.umeng.umsdk:common, not served): keeps the
 * app key, channel, device type and secret it is initialised with, and the two switches.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;
    public static boolean initialized;
    public static boolean logEnabled;
    public static boolean processEvent;

    public static void init(Context context, String key, String ch, int type, String secret) {
        appKey = key;
        channel = ch;
        deviceType = type;
        pushSecret = secret;
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
