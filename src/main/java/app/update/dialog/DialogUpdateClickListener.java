/*
 * Handles a click on the update button inside the dialog. It closes the dialog, then picks how to
 * update from the mode of the update info shared through the outer UpdateDialogRunnable. Modes 1
 * and 2 first try an app launch or opening the URL. Only when that call returns false, or when the
 * mode is 0, does control fall through to the helper's startUpdate, along with the stored target,
 * status view, progress bar and index.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.launcher.AppLauncher;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.loader.PrefsStore2;
import com.xiaomi.onetrack.util.Logger2;

public class DialogUpdateClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable outer;

    public final Dialog       dialog;
    public final TextView     statusView;
    public final ProgressBar  progressBar;
    public final int          index;

    public DialogUpdateClickListener(UpdateDialogRunnable outer,
                                     Dialog dialog,
                                     TextView statusView,
                                     ProgressBar progressBar,
                                     int index) {
        this.outer         = outer;
        this.dialog        = dialog;
        this.statusView    = statusView;
        this.progressBar   = progressBar;
        this.index         = index;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any branch, so it closes even when an unsupported mode
        // makes the method return early.
        dialog.dismiss();

        // 根据更新方式判断：0 应用内下载，1 按包名跳转，2 打开链接，其他方式不处理
        final String target = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 189), outer.updateInfo.getUrl(), "");
        // The target read above, looked up with the update URL and an empty default, is used only
        // on the download path at the end.
        if (outer.updateInfo.getMode() != 0) {
            if (outer.updateInfo.getMode() == 1) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 235));
                // AppLauncher is initialized with the context before the launch call, and the
                // launch uses this app's own package name.
                AppLauncher.initialize(outer.context);
                final boolean result = AppLauncher.launchAppWithUri(outer.context.getPackageName());
                if (result) {
                    return;
                }
            } else {
                // Any mode other than 0, 1 or 2 returns here and never falls back to the download.
                if (outer.updateInfo.getMode() != 2) {
                    return;
                }
                Logger2.log(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 33));
                // A false result from opening the URL drops through to the in-app download.
                final boolean result = AppLauncher.openUrl(outer.updateInfo.getUrl());
                if (result) {
                    return;
                }
            }
        }
        // 立即下载
        outer.helper.startUpdate(outer.context, target, outer.updateInfo, statusView, progressBar, index);
    }
}
