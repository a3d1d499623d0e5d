/*
 * Handles the update button without dismissing any dialog, and also passes a title view to the
 * download. The mode of the outer update info decides between an app launch, opening the URL, or
 * an in-app download. Mode 1 launches using this app's package name, and mode 2 opens the update
 * URL. When either call returns false, or the mode is 0, control reaches the helper's
 * startDownload. Any other mode returns without action.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.launcher.AppLauncher;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.loader.PrefsStore2;
import com.xiaomi.onetrack.util.Logger2;

public class UpdateClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable outer;

    public final TextView     statusView;
    public final TextView     titleView;
    public final ProgressBar  progressBar;
    public final int          index;

    public UpdateClickListener(UpdateDialogRunnable outer,
                               TextView statusView,
                               TextView titleView,
                               ProgressBar progressBar,
                               int index) {
        this.outer         = outer;
        this.statusView    = statusView;
        this.titleView     = titleView;
        this.progressBar   = progressBar;
        this.index         = index;
    }

    @Override
    public void onClick(View v) {
        // 根据更新方式判断：0 应用内下载，1 按包名跳转，2 打开链接，其他方式不处理
        final String target = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 207), outer.updateInfo.getUrl(), "");
        // The target read above is used only when control reaches startDownload.
        if (outer.updateInfo.getMode() != 0) {
            if (outer.updateInfo.getMode() == 1) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 207));
                // The package name is taken before AppLauncher is initialized; the launch then
                // targets this app itself.
                final String packageName = outer.context.getPackageName();
                AppLauncher.initialize(outer.context);
                final boolean result = AppLauncher.launchAppWithUri(packageName);
                if (result) {
                    return;
                }
            } else {
                // Unknown modes stop here with no download fallback.
                if (outer.updateInfo.getMode() != 2) {
                    return;
                }
                Logger2.log(StringDecoder.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 235));
                // A false result from openUrl means the link could not be handled, so the in-app
                // download runs instead.
                final boolean result = AppLauncher.openUrl(outer.updateInfo.getUrl());
                if (result) {
                    return;
                }
            }
        }
        // 立即下载
        outer.helper.startDownload(outer.context, target, outer.updateInfo, statusView, titleView, progressBar, index);
    }
}
