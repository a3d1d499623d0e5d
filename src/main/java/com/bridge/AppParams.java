package com.bridge;

import android.content.Context;

import ads.core.AppConfig;
import app.config3.PopupConfig;
import app.config2.RemoteConfig;

/**
 * The app's parameters that go into the remote-config and page URLs.
 */
public class AppParams {

    // a value of the app's own settings (manifest meta-data), or the default
    public static String readValue(String key, String defaultValue) {
        String value = PopupConfig.getInstance().getValue(key);
        return value.isEmpty() ? defaultValue : value;
    }

    // the version of the config the app holds
    public static String getConfigParam() {
        return String.valueOf(RemoteConfig.initInstance().getVersion());
    }

    // the extra parameter the last config asked for
    public static String getConfigExtraParam() {
        return RemoteConfig.initInstance().getExtraParam();
    }

    // the app: its package name
    public static String getCommonParam() {
        Context context = AppConfig.getInstance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    // the app's version code, for the pages
    public static String getPageParam() {
        Context context = AppConfig.getInstance().getContext();
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }
}
