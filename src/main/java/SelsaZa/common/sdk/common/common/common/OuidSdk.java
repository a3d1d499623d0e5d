/*
 * Records whether the OUID store supports this device, then reads the OUID value through that
 * store. init must run before getOuid or isReady, because both throw a RuntimeException while
 * SdkState.initialized is false.
 */
package SelsaZa.common.sdk.common.common.common;

import android.content.Context;

import SelsaZa.common.common.common.common.common.OuidManager;
import SelsaZa.common.common.common.common.common.SdkState;

public class OuidSdk {
    public static void init(Context context) {
        SdkState.ready =
                OuidManager.OuidStore.instance.isSupported(context.getApplicationContext());
        SdkState.initialized = true;
    }

    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // getOuid does not check ready, so it still queries the store when init found the device
        // unsupported.
        return OuidManager.OuidStore.instance.queryOuid(context.getApplicationContext(), "OUID");
    }

    public static boolean isReady() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.ready;
    }
}
