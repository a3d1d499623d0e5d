/*
 * Gates a native report call and a print on the shared ApiResponse behind settings held by
 * AppConfig. Each method returns early when one settings entry, read with an empty default, equals
 * a decoded value. reportIfAllowed also requires AppConfig to be enabled and catches every
 * Throwable, while logMessage lets exceptions propagate.
 */
package com.sdk.report;

import ads.core.AppConfig;
import app.ui.navigation.UpdateManager.config.ApiResponse;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ReportBridge {
    public static native void fhmByCdImhQGSk(int type, String data);

    public static void reportIfAllowed(int code, String payload) {
        try {
            // When the settings object is null, this check is skipped and the report is not
            // blocked.
            if ((AppConfig.getInstance().getSettings() != null) && AppConfig.getInstance().getSettings().getString(StringDecoder.timer(new byte[0], 224), "").equals(StringDecoder2.firstClassRef(new byte[0], 109))) {
                return;
            }
            if (AppConfig.getInstance().isEnabled()) {
                fhmByCdImhQGSk(code, payload);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void logMessage(int id, String message) {
        if ((AppConfig.getInstance().getSettings() != null) && AppConfig.getInstance().getSettings().getString(StringDecoder2.firstClassRef(new byte[0], 8), "").equals(StringDecoder.timer(new byte[0], 49))) {
            return;
        }
        ApiResponse.getInstance().print(message);
    }
}
