package sdk.core.ads.view;

import android.view.View;
import android.view.ViewGroup;

/** The tip overlay shown over an ad. */
public final class TipViews {
    public static void hide(View tip) {
        if (tip != null && tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
    }
}
