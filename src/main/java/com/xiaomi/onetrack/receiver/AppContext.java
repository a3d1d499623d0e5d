package com.xiaomi.onetrack.receiver;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.xiaomi.onetrack.network.NetworkUtils;

import ads.core.AppConfig;

/**
 * The SDK's view of the application: the context comes from
 * {@link AppConfig}, which the app's start fills.
 */
public class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        return AppConfig.getInstance().getContext();
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static Context getInstance() {
        return getContext();
    }

    public static String getPackageName() {
        Context context = getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return getPackageName();
    }

    // The OneTrack app id is the application's package.
    public static String getAppId() {
        return getPackageName();
    }

    public static String getAppVersion() {
        try {
            Context context = getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // Describes the sending client: app package and version, OS version, device model and network.
    public static String getClientInfo() {
        return getPackageName() + "/" + getAppVersion() + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + "; " + NetworkUtils.getNetType(getContext()) + ")";
    }
}
