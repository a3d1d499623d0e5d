package sdk.core.internal.platform.activity;

import android.app.Activity;
import android.content.Intent;

import app.deeplink.ChangeNotifier;

/**
 * The entry activity's hooks: on each resume the change listener hears whether the game came back
 * after a pause (true) or was just created (false).
 */
public class ActivityHooks {
    private static boolean paused = false;

    public static void onCreate(Activity activity) {
        paused = false;
    }

    public static void onResume(Activity activity) {
        boolean changed = paused;
        paused = false;
        if (ChangeNotifier.getInstance().listener != null) {
            ChangeNotifier.getInstance().notifyChanged(changed);
        }
    }

    public static void onPause(Activity activity) {
        paused = true;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
