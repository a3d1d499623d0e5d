/*
 * Places ad views straight into the activity that AppConfig tracks, tagged with the given name;
 * when no activity is tracked, nothing happens.
 */
package ads.mediation.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ads.core.AppConfig;

/** Shows ad views over the app's current activity. */
public class TopActivityHost implements AdHost {
    @Override
    public void bindAdView(View view, String tagName) {
        Activity activity = getActivity();
        if (activity == null) return;
        view.setTag(tagName);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params fills the content area; -1 is MATCH_PARENT.
        activity.addContentView(view, params != null ? params : new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public Activity getActivity() {
        return AppConfig.getInstance().getTopActivity();
    }
}
