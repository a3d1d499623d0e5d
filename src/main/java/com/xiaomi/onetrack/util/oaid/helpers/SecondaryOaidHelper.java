/*
 * Fetches the OAID from the service saved under KEY_SERVICE, using PrimaryOaidHelper's
 * bind-and-wait with a fresh Connection for each call. It asks the service through
 * IdentifierInterface.Proxy2. A missing setting, a failed bind, a timeout, a thrown call or a null
 * answer each return "".
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.os.IBinder;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.IdentifierInterface;

/**
 * Asks the second id service named in the settings ("package/class") for the OAID.
 */
public class SecondaryOaidHelper {
    public static final String KEY_SERVICE = "oaid_secondary_service";

    public String getOaid(Context context) {
        IBinder binder = null;
        PrimaryOaidHelper.Connection connection = new PrimaryOaidHelper.Connection();
        try {
            binder = PrimaryOaidHelper.bind(context, KEY_SERVICE, connection);
            if (binder == null) {
                return "";
            }
            String oaid = new IdentifierInterface.Proxy2(binder).getOaid();
            return oaid == null ? "" : oaid;
        } catch (Exception e) {
            Logger2.error("SecondaryOaidHelper", "getOaid", e);
            return "";
        } finally {
            if (binder != null) {
                // This unbind matches the successful bind above; a timed-out bind was already
                // undone inside bind.
                context.unbindService(connection);
            }
        }
    }
}
