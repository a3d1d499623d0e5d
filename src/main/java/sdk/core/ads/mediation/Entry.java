package sdk.core.ads.mediation;

import android.app.Activity;
import android.view.View;

/** What a bound native ad asks of the controller: the activity it shows in, and its clicks. */
public interface Entry {
    Activity getActivity();

    void onClick(View view, String result);
}
