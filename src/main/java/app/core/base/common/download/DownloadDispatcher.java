/*
 * Turns a download Request into a one-time WorkManager job run by DownloadWorker. The target path
 * joins the app's downloads directory with the request's subname and tag. The url and that path go
 * into the job's input data. The single instance keeps the application context of whichever
 * Context reached getInstance first; later contexts are ignored.
 */
package app.core.base.common.download;

import android.content.Context;
import android.os.Environment;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;

import app.cache.work.DownloadWorker;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Takes a download (from the web page) and hands it to the download worker.
 */
public class DownloadDispatcher {
    private static DownloadDispatcher instance;
    /**
     * The application context is held rather than the caller's, so the static instance does not
     * keep an activity alive.
     */
    private final Context context;

    public static class Request {
        public final String url;
        /**
         * subname and tag are joined with no separator to form the file name, for example "a" and
         * "b" give "ab". A null value becomes the text "null" through string concatenation.
         */
        public String subname;
        public String tag;

        public Request(String url) {
            this.url = url;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    private DownloadDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDispatcher(context);
        }
        return instance;
    }

    public void dispatch(Request request) {
        // getExternalFilesDir returns null when external storage is unavailable; the path then
        // falls back to the app's internal files directory.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String path = new File(dir == null ? context.getFilesDir() : dir, request.subname + request.tag).getPath();
        Data input = new Data.Builder()
                .putString(StringDecoder.timer(new byte[]{}, 152), request.url)
                .putString(StringDecoder2.timer(new byte[]{}, 56), path)
                .build();
        // The tag lets this job be found or cancelled later by the same value that ends its file
        // name.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(input)
                .addTag(request.tag)
                .build();
        // enqueue returns at once, and the download runs whenever WorkManager starts the job.
        WorkManager.getInstance(context).enqueue(work);
    }
}
