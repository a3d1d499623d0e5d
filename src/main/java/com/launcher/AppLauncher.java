/*
 * Opens app-store pages and web URLs through an ACTION_VIEW intent. launchAppWithUri and openUrl
 * both end in open, which returns false when no installed app handles the URI.
 */
package com.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ads.core.AppConfig;

/** Opens the update elsewhere: the package's app-store page, or a web page. */
public class AppLauncher {
    private static Activity activity;

    public static void initialize(Activity a) {
        activity = a;
    }

    public static boolean launchAppWithUri(String packageName) {
        return open(Uri.parse("market://details?id=" + packageName));
    }

    public static boolean openUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        return open(Uri.parse(url));
    }

    private static boolean open(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Context context = activity;
        if (context == null) {
            context = AppConfig.getInstance().getContext();
            // Starting an activity from a context that is not an activity requires a new task, so
            // the flag is set only when falling back from a null activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
