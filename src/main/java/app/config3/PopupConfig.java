package app.config3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import ads.core.AppConfig;
import model.ItemLauncher;

/**
 * The popup settings the SDK's screens read (orientation, titles, age flag and links, policy text, page URLs,
 * the game's target activity, the ad layout type), read from the app's own settings: the manifest's meta-data.
 */
public class PopupConfig {
    private static final PopupConfig instance = new PopupConfig();
    private boolean dismissed;

    public static PopupConfig getInstance() {
        return instance;
    }

    public static PopupConfig instance() {
        return instance;
    }

    public String getValue(String key) {
        Context context = AppConfig.getInstance().getContext();
        Bundle settings = context == null ? null : context.getApplicationInfo().metaData;
        Object value = settings == null ? null : settings.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getValue(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // -1 = unspecified, 0 = landscape, 1 = portrait (ActivityInfo.SCREEN_ORIENTATION_*)
    public int getOrientation() {
        return getInt("orientation", -1);
    }

    // the popups are windows of their own over the game: no title bar
    public void attach(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public String[] getKeywords() {
        String keywords = getValue("keywords");
        return TextUtils.isEmpty(keywords) ? new String[0] : keywords.split(",");
    }

    // age-appropriate image: 0 = none, 1..3 = which image
    public int getFlag() {
        return getInt("flag", 0);
    }

    public String resolveLink(Activity activity, int flag) {
        return getValue("link" + flag);
    }

    public void openLink(Activity activity, String path) {
        ItemLauncher.obtain().startPage(activity, path, "", "");
    }

    public String getPolicyText() {
        return getValue("policy_text");
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public String getTargetActivity() {
        return getValue("target_activity");
    }

    public int getLayoutType() {
        return getInt("layout_type", 0);
    }

    public String getPrimary() {
        return getValue("primary");
    }

    public String getDefault() {
        return getValue("default");
    }

    public String getBackup() {
        return getValue("backup");
    }

    public String getSuffix() {
        return getValue("suffix");
    }

    /** The slogan view shown under a splash ad; none is configured. */
    public View createView(View root, boolean attach) {
        return null;
    }
}
