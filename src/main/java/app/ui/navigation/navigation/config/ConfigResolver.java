package app.ui.navigation.navigation.config;

import android.content.Context;

import ads.core.AppConfig;
import app.config.loader.AppInfo;

/**
 * Resolves a config name to its value: the application's manifest meta-data under that name.
 */
public class ConfigResolver {
    private static ConfigResolver instance;

    public static synchronized ConfigResolver getInstance() {
        if (instance == null) {
            instance = new ConfigResolver();
        }
        return instance;
    }

    public String resolve(String name) {
        Context context = AppConfig.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return AppInfo.getMetaDataString(context, name);
    }
}
