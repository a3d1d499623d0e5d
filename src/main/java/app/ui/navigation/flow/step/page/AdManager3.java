/*
 * Extends PageComponent with two void hooks: one takes an Activity, request and result codes and
 * Intent data, the other a bare Intent.
 */
package app.ui.navigation.flow.step.page;

import android.app.Activity;
import android.content.Intent;

public interface AdManager3 extends PageComponent {
    void handleResult(Activity activity, int requestCode, int resultCode, Intent data);

    void handleIntent(Intent intent);
}
