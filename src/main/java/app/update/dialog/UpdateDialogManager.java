/*
 * Runs the update check on a background thread with a plain HTTP GET, then parses the JSON answer
 * twice: once into the shared notice field and once into an AppConfig handed to the posted
 * runnable. Dialog display and the download decision are left to that runnable. Downloads go
 * through startUpdate, which skips work when the package file already exists. Otherwise it queues
 * a WorkManager job for the download worker. The singleton's public dispatcher and notice fields
 * are the state that callers share.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.cache.work.DownloadWorker;
import app.config.loader.PrefsStore2;
import app.config.loader.UiHandler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.version.AppVersion;
import com.xiaomi.onetrack.util.Logger2;
import com.yh.gdahc.mi.R;

/**
 * Asks the update server (its address is the setting {@link #URL_SETTING}) whether this version has an update,
 * shows the answer through {@link UpdateDialogRunnable}, and fetches the package with the download worker.
 */
public class UpdateDialogManager {
    /**
     * Preference key for the server base address; when it is empty, check returns without making
     * any request.
     */
    public static final String URL_SETTING = "update_server_url";

    /** Told which update the user turned down or left the game over. */
    public interface Dispatcher {
        void onChoice(String url);
    }

    /** What the dialog shows: the dialog mode (0 none, 1 forced, 2 optional) and the update's text. */
    public static class Notice {
        private final String dialogMode;
        private final String text;

        public Notice(String dialogMode, String text) {
            this.dialogMode = dialogMode;
            this.text = text;
        }

        public String getDialogMode() {
            return dialogMode;
        }

        public String getText() {
            return text;
        }
    }

    private static final UpdateDialogManager instance = new UpdateDialogManager();
    public Dispatcher dispatcher;
    /**
     * Holds the notice from the last answer that parsed; a failed check leaves the previous value
     * in place.
     */
    public Notice notice;

    public static UpdateDialogManager getInstance() {
        return instance;
    }

    public static Notice getNotice(UpdateDialogManager manager) {
        return manager.notice;
    }

    /**
     * Only mode 1 (forced) makes the dialog non-cancelable, so back presses and outside taps
     * cannot dismiss it.
     */
    public static void showNotice(UpdateDialogManager manager, Activity activity, int layoutId, AppConfig config, int mode) {
        Dialog dialog = new Dialog(activity, R.style.fzu);
        dialog.setContentView(layoutId);
        dialog.setCancelable(mode != 1);
        dialog.show();
    }

    /** Asks the server in the background; the answer is shown on the main thread. */
    public void check(final Activity activity, final boolean showDialog) {
        final String server = PrefsStore2.getString(URL_SETTING, "");
        if (TextUtils.isEmpty(server)) {
            return;
        }
        // For example, package com.example.game with version code 12 gives
        // ?package=com.example.game&versionCode=12, appended to the server address as is.
        final String query = "?package=" + activity.getPackageName() + "&versionCode=" + AppVersion.getVersionCode(activity);
        // Runs the network call on its own thread because Android forbids network I/O on the main
        // thread; the UI work is posted back through UiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(get(server + query));
                    // A missing region leaves the dialog mode null because of the null fallback,
                    // while a missing text becomes an empty string.
                    notice = new Notice(answer.optString("region", null), answer.optString("text"));
                    UiHandler.post(new UpdateDialogRunnable(UpdateDialogManager.this, showDialog, activity, new AppConfig(answer)));
                } catch (Exception e) {
                    // Network, HTTP and JSON failures are only logged, so no runnable is posted
                    // and no dialog appears.
                    Logger2.log("UpdateDialogManager", e.toString());
                }
            }
        }).start();
    }

    /**
     * Reads the whole body as UTF-8 with 10-second connect and read timeouts; an HTTP error status
     * makes getInputStream throw, and that reaches the catch in check.
     */
    private static String get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            connection.disconnect();
        }
    }

    /** Forced update: fetch the package while the dialog shows its progress. */
    public void startDownload(Activity activity, String target, AppConfig updateInfo, TextView statusView, TextView titleView, ProgressBar bar, int index) {
        startUpdate(activity, target, updateInfo, statusView, bar, index);
    }

    /** Fetches the package with the download worker unless it is already at {@code target}. */
    public void startUpdate(Context context, String target, AppConfig updateInfo, TextView statusView, ProgressBar bar, int index) {
        // An existing file at a non-empty target counts as done: the bar is filled and nothing is
        // queued. The deferred path passes an empty target, so it always enqueues.
        if (!TextUtils.isEmpty(target) && new File(target).exists()) {
            if (bar != null) {
                bar.setProgress(100);
            }
            return;
        }
        // The package is saved in the app's private files directory as the app key plus .apk, for
        // example abc.apk for appKey abc.
        String path = new File(context.getFilesDir(), updateInfo.getAppKey() + ".apk").getAbsolutePath();
        // The worker receives the download URL, the destination path, and a flag that is true when
        // the update was not requested silently.
        Data input = new Data.Builder()
                .putString(StringDecoder.timer(new byte[]{}, 152), updateInfo.getUrl())
                .putString(StringDecoder2.timer(new byte[]{}, 56), path)
                .putBoolean(StringDecoder2.timer(new byte[]{}, 33), !updateInfo.isSilent())
                .build();
        // WorkManager runs the download after this call returns, and each call queues a new
        // one-time request.
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(input).build());
        // The bar is only made visible here; its progress is not set.
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }
}
