/*
 * Fetches the OAID from a system service whose "package/class" name is saved under KEY_SERVICE. It
 * reuses PrimaryOaidHelper's bind-and-wait with a fresh Connection and calls the service through
 * IOaidProvider.Proxy2. It returns "" when no service is named, the bind or wait fails, the call
 * throws, or the answer is null.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;
import com.xiaomi.onetrack.util.oaid.helpers.PrimaryOaidHelper;

/**
 * The OAID from the system's own id provider, named in the settings ("package/class").
 */
public class SystemIds {
    public static final String KEY_SERVICE = "oaid_system_service";

    public static String getOaid(Context context) {
        IBinder binder = null;
        PrimaryOaidHelper.Connection connection = new PrimaryOaidHelper.Connection();
        try {
            binder = PrimaryOaidHelper.bind(context, KEY_SERVICE, connection);
            if (binder == null) {
                return "";
            }
            String oaid = new IOaidProvider.Proxy2(binder).getOaid();
            return oaid == null ? "" : oaid;
        } catch (Exception e) {
            Logger2.error("SystemIds", "getOaid", e);
            return "";
        } finally {
            if (binder != null) {
                // Unbinds only after a binder came back; bind has already unbound by itself when
                // its wait timed out.
                context.unbindService(connection);
            }
        }
    }
}
