/*
 * Runs as a WorkManager job that logs a message, then hands off to the main thread to show a
 * blocking dialog over the current activity whose button ends the process. doWork returns success
 * as soon as the UI task is posted, so the result does not show whether the dialog appeared; when
 * no live activity exists, nothing is shown.
 */
package app.exit;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.yh.gdahc.mi.R;

import ads.core.AppConfig;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.UiHandler;
import app.strings.StringDecoder;

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        // the decoded value is not used
        StringDecoder.timer(new byte[]{}, 171);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger2.log(StringDecoder.timer(new byte[]{}, 75), StringDecoder.timer(new byte[]{}, 214));
        // Views and dialogs must be built on the main thread, while Worker.doWork runs on a
        // background thread, so the dialog work is posted through UiHandler.
        UiHandler.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                showExitDialog(AppConfig.getInstance().getContext());
            }
        });
        return Result.success();
    }


    // Shows a non-cancelable dialog on the current activity; its button exits the process.
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showExitDialog(Context context) {
        Activity activity = AppConfig.getInstance().getCurrentActivity();
        // isDestroyed needs API 17, which is why both methods carry RequiresApi; showing a dialog
        // on a finishing or destroyed activity can throw a window token error, so the dialog is
        // skipped then.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            final Dialog dialog = new Dialog(activity, R.style.xpo);
            View view = LayoutInflater.from(context).inflate(R.layout.g2x, null);
            TextView contentTv = view.findViewById(R.id.l59);
            contentTv.setText(context.getString(R.string.fe0));
            view.findViewById(R.id.cwe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300);
                    animator.start();
                    System.exit(0);
                }
            });
            dialog.setContentView(view);
            // With both flags off, neither the back key nor a touch outside closes the dialog,
            // leaving the button as the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Window dialogWindow = dialog.getWindow();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 80% of the screen width in pixels, truncated, so a 1080 px screen gives 864
            // px, while the height follows the content.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

    }
}
