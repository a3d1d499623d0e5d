/*
 * Gives UI code three interchangeable names for dp-to-pixel conversion, each passing the context
 * and value straight to one shared converter.
 */
package app.ui.navigation.flow.ui;

import android.content.Context;

import app.privacy.PrivacyHelper;

/**
 * dp to px, on the same arithmetic as {@link PrivacyHelper#dpToPx}.
 */
public final class DensityUtil {
    /**
     * Private because the class holds only static helpers and has no instances.
     */
    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return PrivacyHelper.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return PrivacyHelper.dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return PrivacyHelper.dpToPx(context, dp);
    }
}
