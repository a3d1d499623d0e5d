/*
 * Reports the fixed SDK version string through one shared instance created at class load.
 */
package com.xiaomi.onetrack.util;

public class VersionInfo {
    private static final String SDK_VERSION = "1.0.0";
    private static final VersionInfo INSTANCE = new VersionInfo();

    public static VersionInfo getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
