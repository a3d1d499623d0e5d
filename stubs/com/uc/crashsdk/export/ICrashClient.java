/*
 * Stand-in for the crash SDK's client interface bundled with Umeng APM (not served): the callbacks
 * the crash SDK makes on a registered client.
 */
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onAddCrashStats(String key, int code, int count);

    void onCrashRestarting(boolean requiredSync);

    String onGetCallbackInfo(String type, boolean withReason);

    void onLogGenerated(File logFile, String logFrom);

    void onClientProcessLogGenerated(String logFrom, File profilingLog, String logFileName);

    File onBeforeUploadLog(File logFile);
}
