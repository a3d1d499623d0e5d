/*
 * Decides whether a notch exists by calling, once per flag value, a static method that takes an
 * int on a class found by decoded name, and returns true if either call does.
 */
package app.ads.mediation.notch.vendor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import AdConfigProvider.probes.mediation.ProbeHelper;
import app.ads.mediation.NotchHelper;

public final class AdManager2 extends NotchHelper {
    @Override
    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        ProbeHelper.checkName(context, StringDecoder2.decode(new byte[0], (int) '\u001e'));
        // Both flags are always queried
        return checkFlag(0x20) | checkFlag(0x8);
    }

    /**
     * Class.forName uses this class's own loader, not the context's; a missing class or method
     * gives false, while a null result or failed call reaches the caller.
     */
    @SuppressLint("PrivateApi")
    public final boolean checkFlag(int flag) throws IllegalAccessException, InvocationTargetException {
        boolean ret = false;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[0], 'Ç'));
            ProbeHelper.check(clazz, StringDecoder.decode(new byte[0], '+'));
            Method flagMethod = clazz.getMethod(StringDecoder.decode(new byte[0], 196), int.class);
            Object result = flagMethod.invoke(clazz, flag);
            if (result == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[0], 93));
            }
            // A non-Boolean result throws ClassCastException, which no catch here handles.
            ret = (Boolean) result;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
