/*
 * Routes log messages to a sink the host registers through setSink, and declares native methods
 * implemented outside Java. log reads the sink once and forwards the message, id and level to it.
 * If no sink is set, it writes one fixed error-level entry to the Android log instead.
 */
package com.sdk.log;

import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NativeLogger {
    /**
     * Null until setSink runs, and setSink accepts null to detach it again.
     */
    private static LogSink sink;
    /**
     * Levels run from 0 for VERBOSE to 4 for ERROR; log passes the level to the sink unchanged and
     * never checks its range.
     */
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    public interface LogSink {
        void write(String message, int id, int level);
    }

    public static native void fvfdZNieHwJBIDRBUtbD(int first, int second);

    public static native void rgMcJkVCJDfmiKvi();

    public static native void YDCzKJ(int value);

    public static native void PUCVJm(String first, String second);

    public static native void kosTiOcbNhF(int id, String first, String second, float value, int extra);

    public static void setSink(LogSink logSink) {
        sink = logSink;
    }

    public static void log(String msg, int id, int level) {
        // Reading the field once into a local keeps the null check and the write on the same sink
        // even if setSink runs on another thread in between.
        LogSink logSink = sink;
        if (logSink != null) {
            logSink.write(msg, id, level);
        } else {
            Log.e(StringDecoder.timer(new byte[0], 48), StringDecoder2.firstClassRef(new byte[0], 192));
        }
    }
}
