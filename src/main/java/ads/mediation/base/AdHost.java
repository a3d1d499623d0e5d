/*
 * Hosts an ad: gives its Activity and takes tagged views.
 */
package ads.mediation.base;

import android.app.Activity;
import android.view.View;

public interface AdHost {
    void bindAdView(View view, String tagName);

    Activity getActivity();
}
