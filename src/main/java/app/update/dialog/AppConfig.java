package app.update.dialog;

import org.json.JSONObject;

/**
 * One update as the update server describes it: the package's key, where to get it, how (mode 0 download,
 * 1 app store page of the package, 2 web page), whether it was asked for silently, and whether a
 * downloaded package is already there.
 */
public class AppConfig {
    private final String appKey;
    private final String url;
    private final int mode;
    private final boolean silent;
    private final boolean enabled;
    private boolean downloaded;

    public AppConfig(JSONObject json) {
        this.appKey = json.optString("appKey");
        this.url = json.optString("url");
        this.mode = json.optInt("mode");
        this.silent = json.optBoolean("silent");
        this.enabled = json.optBoolean("enabled");
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUrl() {
        return url;
    }

    public int getMode() {
        return mode;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
