/*
 * Reports whether a notch exists and builds its rectangle by loading a class by decoded name
 * through the context's class loader and calling its static no-argument methods by reflection.
 * hasNotch hands off to checkClassFlag, while getNotchRect runs its own flag lookup, then reads an
 * int array and passes its second entry as the height to computeNotchRect. A failed lookup is
 * printed and leaves the defaults, false and zero.
 */
package app.ads.mediation.notch.vendor;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import AdConfigProvider.probes.mediation.ProbeHelper;
import app.ads.mediation.NotchHelper;

public final class AdManager extends NotchHelper {

    @Override
    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {

        ProbeHelper.checkName(context, StringDecoder2.decode(new byte[0], 27));
        return checkClassFlag(context);
    }

    @Override
    public Rect getNotchRect(Context context) {
        ProbeHelper.checkName(context, StringDecoder.decode(new byte[0], 134));
        boolean ret = false;
        int notchHeight = 0;
        try {
            Class<?> clazz = context.getClassLoader().loadClass(StringDecoder2.decode(new byte[0], 233));

            Method flagMethod = clazz.getMethod(StringDecoder.decode(new byte[0], 58));
            // The Class object is passed as the receiver, which works only because the target
            // method is static.
            Object flag = flagMethod.invoke(clazz);
            if (flag == null) {
                throw new NullPointerException(StringDecoder2.decode(new byte[0], 87));
            }
            ret = (Boolean) flag;

            Method valuesMethod = clazz.getMethod(StringDecoder2.decode(new byte[0], 14));
            Object values = valuesMethod.invoke(clazz);
            if (values == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[0], 244));
            }
            int[] result = (int[]) values;

            // The second entry of the returned array is only used when the flag is set
            if (ret) {
                // With the flag set and an array {a, b}, the height is b; an array shorter than
                // two throws, the catch below takes it, and the height stays 0.
                notchHeight = Integer.parseInt(String.valueOf(result[1]));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every path reaches this line, so a failed lookup still yields a rect, built with height
        // 0.
        return computeNotchRect(context, notchHeight);
    }

    /**
     * Catches only the two lookup exceptions, so a failed call or a null or non-Boolean result
     * reaches the caller.
     */
    public final boolean checkClassFlag(Context context) throws IllegalAccessException, InvocationTargetException {
        boolean ret = false;
        try {
            Class<?> clazz = context.getClassLoader().loadClass(StringDecoder2.decode(new byte[0], 126));

            Method flagMethod = clazz.getMethod(StringDecoder.decode(new byte[0], '5'));
            Object flag = flagMethod.invoke(clazz);
            if (flag == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[0], 163));
            }
            ret = (Boolean) flag;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
