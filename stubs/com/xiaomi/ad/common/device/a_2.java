// Stands in for the MiMo ad SDK's device-id source base (com.xiaomi.ad.common.device.a_2).
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class a_2 {
    public abstract String a(Context context);
}
