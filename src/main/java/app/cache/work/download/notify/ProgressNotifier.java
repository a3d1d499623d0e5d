/*
 * Shows one download's progress in a notification through a single process-wide instance that
 * keeps one builder and one id. `log` creates an ongoing notification with a 0-of-100 bar,
 * `progress` moves the bar, and `finish` removes the bar and shows the file name. Calls to
 * `progress` or `finish` before `log` do nothing, because `builder` is still null. A second `log`
 * replaces the kept builder and id, so later updates go to the newer notification.
 */
package app.cache.work.download.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * The download's notification: started, progress, finished.
 */
public class ProgressNotifier {
    private static final String CHANNEL = "download";
    private static ProgressNotifier instance;
    private final Context context;
    private final NotificationManager manager;
    private Notification.Builder builder;
    private int notificationId;

    private ProgressNotifier(Context context) {
        // Holds the application context so the long-lived singleton keeps no activity alive.
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, where a builder must name one, hence the
        // same check again in `log`.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized ProgressNotifier from(Context context) {
        if (instance == null) {
            // The context of later calls is ignored once the instance exists.
            instance = new ProgressNotifier(context);
        }
        return instance;
    }

    public void log(String data, String name, String url, int smallIcon, int notificationId) {
        this.notificationId = notificationId;
        builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(smallIcon).setContentTitle(name).setContentText(data).setProgress(100, 0, false).setOngoing(true);
        manager.notify(notificationId, builder.build());
    }

    public void progress(int percent, String url) {
        if (builder != null) {
            builder.setProgress(100, percent, false);
            manager.notify(notificationId, builder.build());
        }
    }

    public void finish(File file, String url) {
        if (builder != null) {
            // A maximum of 0 removes the bar, and clearing ongoing lets the user dismiss the
            // notification.
            builder.setProgress(0, 0, false).setOngoing(false).setContentText(file.getName());
            manager.notify(notificationId, builder.build());
        }
    }
}
