/*
 * Reports display-cutout support and cutout insets through the IDisplayCutout overrides, which
 * delegate to hasNotch and getNotchRect. hasNotch runs a ProbeHelper.checkName call and then
 * always answers false. getNotchRect looks up a dimension resource by name, and computeNotchRect
 * turns that height into a Rect whose populated side follows the current display rotation.
 */
package app.ads.mediation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.strings.StringDecoder;
import AdConfigProvider.probes.mediation.ProbeHelper;
import android.app.Activity;

import java.lang.reflect.InvocationTargetException;

public class NotchHelper extends IDisplayCutout {
    /**
     * 判断手机是否为刘海屏
     * @param context
     * @return true or false
     */
    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        ProbeHelper.checkName(context, StringDecoder.decode(new byte[]{}, 141));
        // The result does not depend on the check above, so every caller sees no notch.
        return false;
    }

    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getNotchRect(Context context) {

        ProbeHelper.checkName(context, StringDecoder.decode(new byte[]{}, 35));
        // getIdentifier returns 0 when no such resource exists, so notchHeight stays 0 and every
        // side of the resulting Rect is 0.
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 135));
        int notchHeight = 0;
        if (resourceId > 0) {
            // Converts the dimension to whole pixels, dropping any fraction.
            notchHeight = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return computeNotchRect(context, notchHeight);
    }

    public final Rect computeNotchRect(Context context, int notchHeight) {
        ProbeHelper.checkName(context, StringDecoder.decode(new byte[]{}, 18));
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 157));
        if (windowManager == null) {
            // A missing window service is reported as an exception rather than as an empty Rect.
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, 0));
        }
        Display display = windowManager.getDefaultDisplay();
        ProbeHelper.check(display, StringDecoder.decode(new byte[]{}, 48));
        int rotation = display.getRotation();
        // The height goes into a single field chosen by rotation: with notchHeight 80, ROTATION_90
        // gives Rect(80, 0, 0, 0). ROTATION_180 is not listed, so it falls to the all-zero
        // default.
        switch (rotation) {
            case Surface.ROTATION_0:
                return new Rect(0, notchHeight, 0, 0);
            case Surface.ROTATION_90:
                return new Rect(notchHeight, 0, 0, 0);
            case Surface.ROTATION_270:
                return new Rect(0, 0, notchHeight, 0);
            default:
                return new Rect(0, 0, 0, 0);
        }
    }

    @Override
    public boolean isSupported(Context context) throws IllegalAccessException, InvocationTargetException {
        return hasNotch(context);
    }

    @Override
    public Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
        // An Activity is a Context, so the inset lookup is the same as getNotchRect.
        return getNotchRect(activity);
    }
}
