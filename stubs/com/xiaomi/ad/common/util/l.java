// Stands in for the MiMo ad SDK's system-property reader (com.xiaomi.ad.common.util.l): "" when unset.
package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

public class l {
    public static String a(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
