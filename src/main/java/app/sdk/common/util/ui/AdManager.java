/*
 * Detaches a view from its parent ViewGroup; a null view or one without a ViewGroup parent is left
 * as it is.
 */
package app.sdk.common.util.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes an ad view off the screen.
 */
public final class AdManager {
    private AdManager() {
    }

    public static void unregister(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
