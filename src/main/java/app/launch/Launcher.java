/*
 * Starts SettingsActivity from any context.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

import com.app.settings.SettingsActivity;

public class Launcher {

    public static boolean launched = false;

    public static void launchMain(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // Starting an activity from a non-Activity context requires a new task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
