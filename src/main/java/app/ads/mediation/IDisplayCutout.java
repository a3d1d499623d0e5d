package app.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;

/** A brand's way to tell a display cutout and the frame it covers; this default knows of none. */
public class IDisplayCutout {
    public boolean isSupported(Context context) throws IllegalAccessException, InvocationTargetException {
        return false;
    }

    public Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return new Rect();
    }
}
