// Stands in for the MiMo ad SDK's size units (com.xiaomi.ad.mediation.sdk.Sizes): one second in ms, default count 1.
package com.xiaomi.ad.mediation.sdk;

public class Sizes {
    public static final int UNIT = 1000;
    public static final int DEFAULT = 1;
}
