package ads.mediation.common.util.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** An ad's width in px: the given width, or the activity's width when none is known. */
    public static int getAdWidth(Activity activity, int width) {
        return width > 0 ? width : activity.getResources().getDisplayMetrics().widthPixels;
    }
}
