/*
 * Runs one resumable HTTP download as a WorkManager job. startWork wraps runDownload in a future,
 * and runDownload reads the job's input Data and passes it to startDownload. startDownload checks
 * for a partial file next to the target path and enqueues an OkHttp request. The response callback
 * streams the body into that partial file from the resume offset, then renames it to the target
 * path. Along the way, EventBus AdManager events and optional notifications report start,
 * progress, completion and failure. The fields file, call, downloadedBytes and percent carry state
 * between startDownload, the OkHttp callback thread and onStopped.
 */
package app.cache.work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

import app.cache.work.download.notify.ProgressNotifier;
import app.config.loader.FileOpener;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.PrefsStore2;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadWorker extends ListenableWorker {
    /**
     * Created fresh in each startDownload call, with default settings.
     */
    public OkHttpClient client;
    /**
     * Highest whole percent already reported; the read loop notifies only when a newly computed
     * percent exceeds it, so reports only rise. Starts at 0.
     */
    public int percent;
    /**
     * Part-file handle, opened in startDownload when a part file already exists, otherwise in the
     * response callback, and closed there after streaming.
     */
    public RandomAccessFile file;
    /**
     * Kept so onStopped can cancel the in-flight request; a cancelled call then fails the enqueue
     * callback or the body read.
     */
    public Call call;
    /**
     * Resume offset: the length of an existing part file, or 0 when there is none or the server
     * answers 200.
     */
    public long downloadedBytes;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        Logger2.log(StringDecoder2.timer(new byte[]{}, 90), StringDecoder2.timer(new byte[]{}, 102));
        // call is still null if the stop arrives before startDownload has built the request.
        if (call != null) {
            call.cancel();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // getFuture hands runDownload a Completer, and the future resolves only when
        // callbackFromBase calls set or setException. startWork therefore returns at once while
        // the download runs on OkHttp threads; runDownload's return value serves only as the
        // future's debug tag.
        return CallbackToFutureAdapter.getFuture(completer -> runDownload(completer));
    }

    private Object runDownload(CallbackToFutureAdapter.Completer<Result> completer) {
        // Bridges the outcome to WorkManager: each failure path in startDownload ends here as
        // setException, and the success path ends as Result.success.
        Callback callbackFromBase = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                completer.set(Result.success());
            }
        };

        // Missing string keys come back as null. Missing numbers and flags take these defaults:
        // notifications off, icon and notification id 1, id -1, open-after-download on.
        Data input = getInputData();
        String fromUrl = input.getString(StringDecoder.timer(new byte[]{}, 152));
        String outPath = input.getString(StringDecoder2.timer(new byte[]{}, 56));
        boolean shouldNotify = input.getBoolean(StringDecoder2.timer(new byte[]{}, 33), false);
        int smallIcon = input.getInt(StringDecoder.timer(new byte[]{}, 125), 1);
        int progressNotificationId = input.getInt(StringDecoder2.timer(new byte[]{}, 98), 1);
        long id = input.getLong(StringDecoder2.timer(new byte[]{}, 10), -1);
        boolean downloadForWeb = input.getBoolean(StringDecoder.timer(new byte[]{}, 169), true);
        String data = input.getString(StringDecoder2.timer(new byte[]{}, 84));
        String name = input.getString(StringDecoder2.timer(new byte[]{}, 80));

        startDownload(fromUrl, outPath, id, data, name, shouldNotify, downloadForWeb, smallIcon, progressNotificationId, callbackFromBase);
        return callbackFromBase;
    }


    public void startDownload(String fromUrl,
                              String outPath,
                              long id1,
                              String data,
                              String name,
                              boolean shouldNotify,
                              boolean downloadForWeb,
                              int smallIcon,
                              int progressNotificationId,
                              Callback callbackFromBase) {
        // Bytes go to a sibling part file named from outPath plus a suffix, so outPath itself
        // appears only after a full download and rename.
        File partFile = new File(outPath + StringDecoder2.timer(new byte[]{}, 174));
        Logger2.log(StringDecoder2.timer(new byte[]{}, 8), StringDecoder2.timer(new byte[]{}, 147) + partFile.getPath());

        final IOException ex;
        // An existing part file's length becomes the resume offset, so a 300-byte part file
        // resumes at byte 300. If opening it fails, the work fails with a null Call before any
        // request is made.
        if (partFile.exists() && !partFile.isDirectory()) {
            try {
                file = new RandomAccessFile(partFile, StringDecoder2.timer(new byte[]{}, 139));

                downloadedBytes = file.length();
            } catch (FileNotFoundException e) {
                ex = e;
                callbackFromBase.onFailure(null, ex);
                return;
            } catch (IOException e) {
                ex = e;
                callbackFromBase.onFailure(null, ex);
                return;
            }
        } else {
            downloadedBytes = 0;
        }
        Logger2.logInfo(StringDecoder.timer(new byte[]{}, 204), StringDecoder.timer(new byte[]{}, 228) + downloadedBytes);

        client = new OkHttpClient();
        // The added header's value embeds downloadedBytes, the offset the transfer should resume
        // from.
        Request request = new Request.Builder()
                .url(fromUrl)
                .addHeader(StringDecoder.timer(new byte[]{}, 202), StringDecoder2.timer(new byte[]{}, 36) + downloadedBytes + StringDecoder.timer(new byte[]{}, 78)).
                        build();
        // enqueue delivers the callback on an OkHttp thread, so startDownload returns before any
        // byte arrives.
        call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network failure, including cancellation from onStopped: posts a status-3 event
                // carrying the id and the message, then fails the work.
                postProgress(new AdManager(id1, 3, (int) id1, e.getMessage()));
                callbackFromBase.onFailure(call, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                byte[] bytes = new byte[2048];
                int code = response.code();

                Logger2.log(StringDecoder.timer(new byte[]{}, 75), StringDecoder2.timer(new byte[]{}, 4) + code);


                // 206 means the server sent only the bytes after the offset; 200 means it sent the
                // whole body. Any other code is treated as failure.
                if (code == 206 || code == 200) {
                    InputStream source = null;
                    try {
                        if (code == 200) {
                            // the whole file came back: write it from the start
                            downloadedBytes = 0;
                        }
                        // contentLength covers only this response's body, so the full size is
                        // downloadedBytes plus it; OkHttp reports -1 when the length is unknown.
                        long contentLength = response.body().contentLength();
                        Logger2.log(StringDecoder.timer(new byte[]{}, 171), StringDecoder2.timer(new byte[]{}, 35) + contentLength);
                        logDownload(shouldNotify, data, name, smallIcon, progressNotificationId, fromUrl);
                        // Status-0 event with the share already on disk. For example, 300 bytes
                        // resumed plus a 700-byte body gives 300 / 1000 * 100 = 30.
                        postProgress(new AdManager(id1, 0, 0, (int) (downloadedBytes * 1.0f / (downloadedBytes + contentLength) * 100)));

                        source = response.body().byteStream();

                        // Opened here only when startDownload found no part file.
                        if (file == null) {
                            file = new RandomAccessFile(partFile, StringDecoder.timer(new byte[]{}, 216));
                        }

                        // the field keeps the offset the download resumed from
                        long position = downloadedBytes;
                        long target = downloadedBytes + contentLength;
                        // Seeking and truncating to the offset keeps exactly the resumed bytes on
                        // 206. On 200 the offset is 0, so old part content is discarded before the
                        // full body is written.
                        file.seek(downloadedBytes);
                        file.setLength(downloadedBytes);
                        int readLength;
                        int percent;
                        long adjustedPosition;
                        while (-1 != (readLength = source.read(bytes))) {
                            position += readLength;
                            file.write(bytes, 0, readLength);

                            // Percent is measured against the whole file: position 650 of target
                            // 1000 gives 65. Float math keeps each chunk's share from rounding
                            // down to 0 the way long division would.
                            percent = (int) ((position * 1.0f / target) * 100);
                            // Only a rise past the last reported value triggers logging,
                            // notification and a status-1 event, so there is at most one update
                            // per percent.
                            if (percent > DownloadWorker.this.percent) {
                                DownloadWorker.this.percent = percent;
                                // getFilePointer gives the bytes now on disk, which the status-1
                                // event carries along with the percent.
                                adjustedPosition = file.getFilePointer();
                                Logger2.log(StringDecoder.timer(new byte[]{}, 80), StringDecoder.timer(new byte[]{}, 244) + DownloadWorker.this.percent);
                                Logger2.log(StringDecoder.timer(new byte[]{}, 114), StringDecoder.timer(new byte[]{}, 240) + adjustedPosition);

                                // 通知 App 更新 UI
                                notifyProgress(DownloadWorker.this.percent, fromUrl, shouldNotify);
                                postProgress(new AdManager(id1, 1, DownloadWorker.this.percent, adjustedPosition));
                            }
                        }

                        // The handle is released before the rename moves the finished part file to
                        // outPath.
                        file.close();
                        partFile.renameTo(new File(outPath));
                        // Post-processing runs before the status-2 event and before the work
                        // succeeds. Listeners therefore see completion only after the path is
                        // stored and the file has possibly been opened.
                        finishDownload(outPath, fromUrl, shouldNotify, downloadForWeb);
                        postProgress(new AdManager(id1, 2, outPath));
                        callbackFromBase.onResponse(call, response);
                    } catch (IOException ex) {
                        // An I/O error while opening, reading or writing reports status 3 and
                        // fails the work.
                        postProgress(new AdManager(id1, 3, (int) id1, ex.getMessage()));
                        callbackFromBase.onFailure(call, ex);
                    } finally {
                        // Closes the body stream and the part file on every path; close errors are
                        // swallowed and leave the already reported outcome unchanged.
                        try {
                            if (source != null) {
                                source.close();
                            }
                            if (file != null) {
                                file.close();
                            }
                        } catch (IOException exception) {
                        }
                    }
                } else {
                    // For a non-success status the body is only logged, and the HTTP reason phrase
                    // becomes the message in both the status-3 event and the work's exception.
                    ResponseBody body = response.body();
                    if (body != null) {
                        Logger2.log(StringDecoder2.timer(new byte[]{}, 100), StringDecoder.timer(new byte[]{}, 41) + body.toString());
                    }
                    final IOException ex = new IOException(response.message());
                    postProgress(new AdManager(id1, 3, (int) id1, ex.getMessage()));
                    callbackFromBase.onFailure(call, ex);
                }
            }
        });
    }

    /**
     * Shows the start notification from the input payload, name, icon and id; does nothing when
     * notifications are off.
     */
    public final void logDownload(boolean shouldNotify,
                                  String data,
                                  String name,
                                  int smallIcon,
                                  int progressNotificationId,
                                  String fromUrl) {
        if (shouldNotify) {
            ProgressNotifier.from(getApplicationContext())
                    .log(
                            data,
                            name,
                            fromUrl,
                            smallIcon,
                            progressNotificationId);
        }
    }

    /**
     * Called from the read loop on the OkHttp thread each time percent rises.
     */
    public final void notifyProgress(int percent,
                                     String fromUrl,
                                     boolean shouldNotify) {
        if (shouldNotify) {
            ProgressNotifier.from(getApplicationContext())
                    .progress(percent, fromUrl);
        }
    }

    /**
     * Shows the optional finish notification, stores the finished path in preferences keyed by
     * fromUrl, then opens the file if downloadForWeb is set, which it is by default.
     */
    public final void finishDownload(String outPath,
                                     String fromUrl,
                                     boolean shouldNotify,
                                     boolean downloadForWeb) {
        File outFile = new File(outPath);
        if (shouldNotify) {
            ProgressNotifier.from(getApplicationContext())
                    .finish(
                            outFile,
                            fromUrl);
        }
        PrefsStore2.saveString(
                StringDecoder2.timer(new byte[]{}, 79),
                fromUrl,
                outPath
        );

        if (downloadForWeb) {
            FileOpener.openFile(getApplicationContext(), outFile);
        }
    }

    /**
     * Posts from the OkHttp callback thread; the thread each subscriber receives on depends on its
     * EventBus thread mode.
     */
    public void postProgress(AdManager progress) {
        EventBus.getDefault().post(progress);
    }

}
