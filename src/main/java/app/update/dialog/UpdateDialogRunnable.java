/*
 * Decides whether and how to show an update notice, then builds and shows it on the given
 * Activity. When showDialog is false it only reschedules itself through a DeferredUpdateTask.
 * Otherwise it reads a numeric mode from the manager's notice: 0 marks the popup as dismissed, and
 * a resolvable resource identifier hands display to UpdateDialogManager.showNotice. Failing that,
 * it builds its own dialog, where modes 1 and 2 label and wire the buttons by whether a stored
 * update file exists. Mode 0 and a closed dialog both leave PopupConfig's dismissed flag set to
 * true.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config3.PopupConfig;
import app.ui.navigation.flow.ui.DensityUtil;
import app.config.loader.PrefsStore2;
import app.config.loader.UiHandler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.talmetec.EventTracker;
import com.yh.gdahc.mi.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogRunnable implements Runnable {
    public final UpdateDialogManager helper;
    public final Activity context;
    public final boolean showDialog;
    public final AppConfig updateInfo;
    /**
     * Set from the notice's mode on every run that gets past the null checks, including mode 0,
     * before any branch returns.
     */
    public int index;

    public UpdateDialogRunnable(UpdateDialogManager manager, boolean showDialog, Activity context, AppConfig updateInfo) {
        this.helper = manager;
        this.showDialog = showDialog;
        this.context = context;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        if (!this.showDialog) {
            // Nothing is shown now; a task wrapping this runnable is posted to run after 2000 ms.
            UiHandler.postDelayed(new DeferredUpdateTask(this), 2000);
            return;
        }

        // Without a notice or a mode string there is nothing to show, and the dismissed flag is
        // left unchanged.
        if (UpdateDialogManager.getNotice(helper) == null || UpdateDialogManager.getNotice(helper).getDialogMode() == null) {
            return;
        }

        // A mode string that is not a plain integer makes parseInt throw NumberFormatException out
        // of run.
        int dialogMode = Integer.parseInt(UpdateDialogManager.getNotice(helper).getDialogMode());
        index = dialogMode;
        if (dialogMode == 0) {
            PopupConfig.instance().setDismissed(true);
            return;
        }

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int identifier = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 0), packageName);
        // getIdentifier returns 0 when no such resource exists, so only a found resource sends
        // display to the manager and skips the built-in dialog below.
        if (identifier > 0) {
            UpdateDialogManager.showNotice(helper, context, identifier, updateInfo, dialogMode);
            return;
        }

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tuf, null);
        ImageView appIcon = linearLayout.findViewById(R.id.iie);
        TextView tvTittle = linearLayout.findViewById(R.id.tv_tittle);
        TextView tvDesc = linearLayout.findViewById(R.id.tv_desc);
        TextView tvLeftBtn = linearLayout.findViewById(R.id.tv_left_btn);
        TextView tvRightBtn = linearLayout.findViewById(R.id.tv_right_btn);
        ProgressBar tvBar = linearLayout.findViewById(R.id.tv_bar);
        Dialog dialog = new Dialog(context, R.style.fzu);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog, so only the button listeners
        // can end it.
        dialog.setCancelable(false);
        int dialogWidth = DensityUtil.dpToPx(context, 300.0f);
        if (dialog.getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            // Caps the width on narrow screens: if dpToPx gives 900 px and the screen is 720 px
            // wide, the width becomes 720 * 9 / 10 = 648 px.
            if (dialogWidth > widthPixels) {
                dialogWidth = (widthPixels * 9) / 10;
            }
        }
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        dialog.setContentView(linearLayout, layoutParam);
        appIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(context.getApplicationInfo()));
        tvTittle.setText(StringDecoder.decode(new byte[]{}, 186));
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDesc.setText(UpdateDialogManager.getNotice(helper).getText());
        if (dialogMode == 1) {
            String key = updateInfo.getAppKey();
            // The stored path is looked up under the app key, and the empty default means no
            // download was recorded.
            String downloadedPath = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 198), key, "");
            //检查本地是否存在更新包
            if (TextUtils.isEmpty(downloadedPath) || !new File(downloadedPath).exists()) {
                if (updateInfo.isEnabled()) {
                    updateInfo.setDownloaded(false);
                    tvLeftBtn.setText(StringDecoder2.decode(new byte[]{}, 213));
                } else {
                    updateInfo.setDownloaded(false);
                    tvLeftBtn.setText(StringDecoder2.decode(new byte[]{}, 74));
                }
            } else {
                updateInfo.setDownloaded(true);
                tvLeftBtn.setText(StringDecoder2.decode(new byte[]{}, 116));
                tvLeftBtn.setTag(downloadedPath);
                tvBar.setProgress(100);
            }
            // The mode 1 listener gets the title and progress bar but no reference to the dialog.
            tvLeftBtn.setOnClickListener(new UpdateClickListener(this, tvLeftBtn, tvTittle, tvBar, dialogMode));
            tvRightBtn.setText(StringDecoder.decode(new byte[]{}, 82));
            tvRightBtn.setOnClickListener(new ExitClickListener(this, dialogMode));
        } else if (dialogMode == 2) {
            String key = updateInfo.getAppKey();
            String downloadedPath = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 77), key, "");
            if (TextUtils.isEmpty(downloadedPath) || !new File(downloadedPath).exists()) {
                if (updateInfo.isEnabled()) {
                    updateInfo.setDownloaded(false);
                    tvLeftBtn.setText(StringDecoder2.decode(new byte[]{}, 81));
                } else {
                    updateInfo.setDownloaded(false);
                    tvLeftBtn.setText(StringDecoder.decode(new byte[]{}, 168));
                }
            } else {
                updateInfo.setDownloaded(true);
                tvLeftBtn.setText(StringDecoder2.decode(new byte[]{}, 155));
                tvLeftBtn.setTag(downloadedPath);
                tvBar.setProgress(100);
            }
            // Unlike mode 1, both mode 2 listeners get the dialog itself.
            tvLeftBtn.setOnClickListener(new DialogUpdateClickListener(this, dialog, tvLeftBtn, tvBar, dialogMode));
            tvRightBtn.setText(StringDecoder.decode(new byte[]{}, 50));
            tvRightBtn.setOnClickListener(new DismissClickListener(this, dialogMode, dialog));
        } else {
            // Any mode other than 0, 1 or 2 returns without showing, tracking or setting the
            // dismissed flag.
            return;
        }
        // The event is recorded with the mode before the dialog appears, so it counts each dialog
        // built, not each one closed.
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 92), dialogMode);
        EventTracker.track(StringDecoder.decode(new byte[]{}, 44), map);
        dialog.show();
        // The listener is attached after show, but it still fires on any later dismiss and sets
        // the same dismissed flag as the mode 0 path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                PopupConfig.instance().setDismissed(true);
            }
        });

    }
}
