/*
 * Gets the OAID from a bound service and provides the bind-and-wait that SystemIds and
 * SecondaryOaidHelper also use. bind reads a "package/class" name from ConfigPrefs and binds that
 * service. It then blocks for up to three seconds while the Connection hands the binder over
 * through a one-slot queue. getOaid asks IOaidService for the id and returns "" when the service
 * reports it is limited. Callers must unbind the same Connection after getting a non-null binder.
 * The wait blocks the calling thread while the connect callback has to arrive on another.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks the id service named in the settings ("package/class") for the OAID.
 */
public class PrimaryOaidHelper {
    public static final String KEY_SERVICE = "oaid_primary_service";
    private static final long BIND_TIMEOUT_SECONDS = 3;

    public String getOaid(Context context) {
        IBinder binder = null;
        Connection connection = new Connection();
        try {
            binder = bind(context, KEY_SERVICE, connection);
            if (binder == null) {
                return "";
            }
            IOaidService service = IOaidService.Stub.asInterface(binder);
            // A limited service yields "" rather than its id, and so does a null interface from
            // asInterface.
            return service == null || service.isLimited() ? "" : service.getOaid();
        } catch (Exception e) {
            Logger2.error("PrimaryOaidHelper", "getOaid", e);
            return "";
        } finally {
            if (binder != null) {
                context.unbindService(connection);
            }
        }
    }

    // Binds the service named by the setting and waits for it; null when none is named or it does not answer.
    public static IBinder bind(Context context, String settingKey, Connection connection) throws InterruptedException {
        String component = ConfigPrefs.getString(settingKey, "");
        // An empty setting, or a string that unflattenFromString cannot split at "/", gives null,
        // so nothing is bound.
        ComponentName name = TextUtils.isEmpty(component) ? null : ComponentName.unflattenFromString(component);
        if (name == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setComponent(name);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        // Blocks for up to BIND_TIMEOUT_SECONDS until onServiceConnected puts the binder in the
        // queue.
        IBinder binder = connection.binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (binder == null) {
            // On timeout the binding is undone here, so callers unbind only when they got a
            // binder.
            context.unbindService(connection);
        }
        return binder;
    }

    public static class Connection implements ServiceConnection {
        /**
         * Capacity 1: if the service connects again, offer drops the extra binder instead of
         * blocking the callback.
         */
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binders.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
