/*
 * Computes the part of an activity's visible window frame that a display cutout leaves free, and
 * reports whether a cutout exists. On API 28 and later it reads the platform DisplayCutout from
 * the decor view's root insets. On API 26 and 27 it picks a brand-specific IDisplayCutout from
 * Build.BRAND. Below 26 it assumes there is no cutout. The static entry points all route through
 * the shared singleton instance.
 */
package app.ads.mediation;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import AdConfigProvider.probes.mediation.ProbeHelper;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ads.mediation.notch.vendor.AdManager;
import app.ads.mediation.notch.vendor.AdManager2;

/**
 * Display cutout utility.
 * <p>
 * Estimates the part of the visible window frame that is not covered by a
 * display cutout, so that non-fullscreen views can be drawn inside it.
 */
public final class DisplayCutoutHelper {

    /**
     * Single shared instance used by the static methods; the class keeps no other state.
     */
    public static final DisplayCutoutHelper instance = new DisplayCutoutHelper();

    public static final boolean hasDisplayCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ProbeHelper.checkName(activity, StringDecoder.decode(new byte[]{}, 75));

        // On API 28 and later a null cutout falls through to false, and the brand checker is not
        // consulted.
        if (Build.VERSION.SDK_INT >= 28) {
            if (instance.getDisplayCutout(activity) != null) {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= 26)
            return instance.getCutoutChecker().isSupported(activity);

        return false;
    }

    public static final Rect getSafeAreaRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ProbeHelper.checkName(activity, StringDecoder2.decode(new byte[]{}, 220));
        DisplayCutoutHelper helper = instance;

        Rect visibleRect = helper.getVisibleFrame(activity);
        Rect insets;
        if (Build.VERSION.SDK_INT >= 28) {
            insets = helper.getCutoutInsets(activity);
        } else if (Build.VERSION.SDK_INT >= 26) {
            insets = helper.getSafeInsetsByFeature(activity);
        } else {
            // Below API 26 no cutout is assumed, so the visible frame is returned unchanged.
            insets = new Rect(0, 0, 0, 0);
        }

        // Each edge moves inward by its inset; for example, a visible frame of (0, 0, 1080, 2340)
        // with a top inset of 80 becomes (0, 80, 1080, 2340).
        visibleRect.left += insets.left;
        visibleRect.top += insets.top;
        visibleRect.right -= insets.right;
        visibleRect.bottom -= insets.bottom;

        return visibleRect;
    }

    @RequiresApi(api = 28)
    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window win = activity.getWindow();
        ProbeHelper.check(win, StringDecoder2.decode(new byte[]{}, 26));

        View decor = win.getDecorView();
        ProbeHelper.check(decor, StringDecoder.decode(new byte[]{}, 128));
        // getRootWindowInsets is null until the decor view is attached to a window, so this must
        // run after attachment or the exception below is thrown.
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null) {
            throw (new NullPointerException(StringDecoder2.decode(new byte[]{}, 150)));
        }

        return insets.getDisplayCutout();
    }

    public final Rect getVisibleFrame(Activity activity) {
        Rect visibleRect = new Rect();
        Window win = activity.getWindow();

        ProbeHelper.check(win, StringDecoder.decode(new byte[]{}, 85));
        // Fills the rect with the window's visible area in screen coordinates, excluding regions
        // covered by system bars.
        win.getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        return (visibleRect);
    }

    @RequiresApi(api = 28)
    public final Rect getCutoutInsets(Activity activity) {
        DisplayCutout dc = getDisplayCutout(activity);
        // An empty rect means there is no cutout, so getSafeAreaRect subtracts nothing.
        return (dc == null) ? new Rect() : new Rect(dc.getSafeInsetLeft(), dc.getSafeInsetTop(), dc.getSafeInsetRight(), dc.getSafeInsetBottom());
    }

    @RequiresApi(api = 26)
    public final Rect getSafeInsetsByFeature(Activity activity) throws IllegalAccessException, InvocationTargetException {
        IDisplayCutout iDisplayCutout = getCutoutChecker();

        // The brand checker's own frame is used as the insets only when it reports support;
        // otherwise the insets are zero.
        if (iDisplayCutout.isSupported(activity)) {
            return iDisplayCutout.getVisibleFrame(activity);
        }
        return new Rect();
    }

    @RequiresApi(api = 26)
    public final IDisplayCutout getCutoutChecker() {
        String str = getBrand();
        Locale locale = Locale.ROOT;

        ProbeHelper.check(locale, StringDecoder2.decode(new byte[]{}, 131));
        if (str == null) {
            throw (new NullPointerException(StringDecoder2.decode(new byte[]{}, 96)));
        } else {
            // Locale.ROOT keeps the upper-casing independent of the user's locale, so the hash and
            // equals comparisons give the same result on every device.
            String upperCase = str.toUpperCase(locale);
            ProbeHelper.check(upperCase, StringDecoder2.decode(new byte[]{}, 119));

            // dispatch on the hash of the upper-cased brand, then confirm with equals
            switch (upperCase.hashCode()) {
                // Each case compares the brand against one decoded name. A hash match whose equals
                // check fails breaks out to the base checker after the switch, and any unlisted
                // brand reaches it through default.
                case 2141820391:
                    if (upperCase.equals(StringDecoder.decode(new byte[]{}, 90))) {
                        return new AdManager();
                    }
                    break;
                case -1706170181:
                    if (upperCase.equals(StringDecoder2.decode(new byte[]{}, 26))) {
                        return new AdManager2();
                    }
                    break;
                case 2432928:
                    if (upperCase.equals(StringDecoder2.decode(new byte[]{}, 120))) {
                        return new FeatureCutoutChecker();
                    }
                    break;
                case 2634924:
                    if (upperCase.equals(StringDecoder.decode(new byte[]{}, 152))) {
                        return new NotchHelper();
                    }
                    break;
                default:
                    return new IDisplayCutout();
            }
        }
        return new IDisplayCutout();
    }

    public final String getBrand() {
        // Build.BRAND is the device's consumer-visible brand name.
        String str = Build.BRAND;
        ProbeHelper.check(str, StringDecoder2.decode(new byte[]{}, 213));
        return str;
    }
}
