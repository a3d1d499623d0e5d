// Stands in for the MiMo ad SDK's error (com.xiaomi.ad.mediation). A caller may ask for the next load to
// fail by setting nextLoadError; the ad service otherwise always fills.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static MMAdError nextLoadError;

    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = String.valueOf(errorCode);
        this.errorMessage = errorMessage;
    }

    /** The error asked for by the caller, used once; null when the load succeeds. */
    public static MMAdError takeLoadError() {
        MMAdError e = nextLoadError;
        nextLoadError = null;
        return e;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
