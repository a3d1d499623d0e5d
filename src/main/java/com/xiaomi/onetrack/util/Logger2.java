/*
 * Every log call goes through one private print method. It forwards the priority, tag, message and
 * throwable to LogManager only while the public debugEnabled flag is true; otherwise the call does
 * nothing. The public methods are aliases that differ only in the Android priority they pass.
 * trace uses VERBOSE, while log, debug, d, logDebug, logLine and pause use DEBUG. info, i and
 * logInfo use INFO, and warn, w and logWarn use WARN. Every error-style name uses ERROR. None of
 * them applies formatTag, so callers pass the tag exactly as it should print.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

import app.log.core.printer.manager.LogManager;

/**
 * The one logger of the app and its SDKs; while {@link #debugEnabled} is set, every level hands on to {@link LogManager}.
 */
public final class Logger2 {
    /**
     * formatTag joins this prefix to a tag with an underscore, e.g. "Net" becomes "GameSdk_Net".
     */
    public static final String DEF_TAG = "GameSdk";
    /**
     * Off by default, so nothing is dispatched until some code sets it. It is read on every call,
     * so a change affects the next call.
     */
    public static boolean debugEnabled = false;

    private Logger2() {
    }

    public static String formatTag(String tag) {
        return DEF_TAG + "_" + tag;
    }

    /**
     * The only place the flag is checked; when it is false, the caller has still built the message
     * string before calling.
     */
    private static void print(int priority, String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            LogManager.getInstance().dispatch(priority, tag, msg, tr);
        }
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void logLine(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void pause(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void trace(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void logWarn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    /**
     * Behaves exactly like error(tag, msg, tr): an ERROR-level print through the same gate.
     */
    public static void postError(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logThrowable(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }
}
