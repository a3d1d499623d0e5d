package app.update.dialog;

import android.app.Activity;

/** The update when no dialog is shown: the package is fetched in the background. */
public class UpdateDialogHelper {
    public static void deferUpdate(UpdateDialogManager helper, Activity context, AppConfig updateInfo, int index) {
        helper.startUpdate(context, "", updateInfo, null, null, index);
    }
}
