/*
 * Resolves a device identifier once, inside a singleton. The constructor loads a class from a
 * decoded name, creates an instance and looks up a method that takes a Context, then caches the
 * resolved ID in e. Resolution first reads a stored value through the helper held in field d. On a
 * miss, it calls the reflected method and writes the result back to the store. Any failure leaves
 * the reflective fields null, and fetching then yields a decoded fallback string.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class d {

    public static final String f = null;

    public static volatile d g;

    public static final String h = null;

    public static final String i = null;

    public static final String j = null;

    public i d;

    public Class<?> b;

    public Object a;

    public Method c;

    public String e;

    public d(Context context) {
        String className = StringDecoder2.firstClassRef(new byte[]{}
        ,147);
        try {
            // Exceptions are swallowed here. If the class is missing, b stays null, the lookup
            // below catches the resulting exception, and c becomes null.
            this.b = Class.forName(className);
            this.a = b.newInstance();
        } catch (Exception exception) {
            // provider class not available
        }

        c = a(b, StringDecoder2.firstClassRef(new byte[]{}
        ,16), Context.class);

        this.e = a(context);
    }

    /**
     * Every lookup failure returns null instead of throwing, including a null class.
     */
    private Method a(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            return clazz.getMethod(methodName, parameterTypes);
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * Double-checked locking on the volatile g creates the instance once. Only the context from
     * the first call decides the cached ID.
     */
    public static d b(Context context) {
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }

        return g;
    }

    private i c(Context context) {
        // The helper is created once from the application context rather than the context passed
        // in.
        if (d == null) {
            d = new i(context.getApplicationContext(), StringDecoder2.firstClassRef(new byte[]{},139));
        }
        return d;
    }

    private String a(Context context) {
        if (context == null) {
            return null;
        }

        String deviceId = c(context).a(StringDecoder.timer(new byte[]{},96), (String) null);

        // A null from the store means nothing was saved. The fetched value, possibly the fallback,
        // is then stored so that later reads find it.
        if (deviceId == null) {
            deviceId = a(context, c);
            c(context).b(StringDecoder.timer(new byte[]{},207), deviceId);
        }

        // A value equal to one decoded string is reported as null instead.
        return TextUtils.equals(deviceId, StringDecoder.timer(new byte[]{},52)) ? null : deviceId;
    }

    private String a(Context context, Method getIdMethod) {

        // Without an instance or a method, nothing is invoked and the fallback string is returned.
        if (a == null || getIdMethod == null) {
            return StringDecoder.timer(new byte[]{},112);
        }
        String deviceId = StringDecoder2.firstClassRef(new byte[]{},178);

        try {
            Object idObject = getIdMethod.invoke(a, context);

            // A non-String result keeps the default string. An exception also keeps it and is
            // logged.
            if (idObject instanceof String) {
                deviceId = (String) idObject;
            }
        } catch (Exception exception) {
            MLog.e(StringDecoder2.firstClassRef(new byte[]{},140),StringDecoder.timer(new byte[]{},60), exception);
        }

        return deviceId;
    }

    public String a() {
        return this.e;
    }
}
