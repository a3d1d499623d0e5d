/*
 * Holds remotely supplied settings in a registry-managed singleton: page URLs, a state code, a
 * version, a retry limit and an extra parameter. initInstance gets the instance and runs
 * fetchConfig, which parses the copy last saved in preferences. requestConfig then builds a
 * request URL, and each non-empty response is stored and parsed by saveConfig. Several URL getters
 * prefer a non-empty PopupConfig value over the parsed one. The open methods append the mode and
 * shared app parameters to those URLs before starting a page.
 */
package app.config2;

import android.app.Activity;
import android.text.TextUtils;

import com.bridge.AppParams;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.core.util.device.Singleton.ServiceRegistry;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.PrefsStore2;
import ads.core.AdManager2;
import model.ItemLauncher;
import app.config3.PopupConfig;

public class RemoteConfig extends ServiceRegistry {

    /**
     * Receives the state code, either at once when it is already known or after the response that
     * first sets it.
     */
    public interface Callback {
        void onStatus(int status);
    }

    public String cachedUrl = "";
    public String defaultUrl = StringDecoder.decode(new byte[] {}, 81);
    public String extraParam = "";
    public String hostUrl = StringDecoder.decode(new byte[] {}, 21);
    public boolean loaded = false;
    public boolean requested = false;
    /**
     * -1 means unresolved, and getRetryLimit fills it lazily; a successful JSON parse resets it to
     * 0 first.
     */
    public int retryLimit = -1;
    /**
     * -1 means no state has been parsed yet; requestConfig relies on this to decide whether its
     * callback still needs a later notification.
     */
    public int state = -1;
    public int version = 1;

    /**
     * Static accessors let the anonymous response callback reach instance members.
     */
    public static int stateOf(RemoteConfig instance) {
        return instance.state;
    }

    public static RemoteConfig initInstance() {
        RemoteConfig configManager = (RemoteConfig) ServiceRegistry.getInstance(RemoteConfig.class);
        configManager.fetchConfig();
        return configManager;
    }

    public static void persistConfigFor(RemoteConfig instance, String json) {
        instance.saveConfig(json);
    }

    public final void fetchConfig() {
        // The requested flag makes this run at most once per instance, and it is skipped after a
        // response has been saved. An empty stored string leaves the defaults in place because
        // parseConfig ignores it.
        if (!loaded && !requested) {
            requested = true;
            String cached = PrefsStore2.getString(StringDecoder.decode(new byte[] {}, 65), "");
            parseConfig(cached);
        }
    }

    public String getPrimaryUrl() {
        if (!TextUtils.isEmpty(PopupConfig.getInstance().getPrimary())) {
            return PopupConfig.getInstance().getPrimary();
        } else {
            return StringDecoder2.decode(new byte[] {}, 240);
        }
    }

    public int getVersion() {
        return version;
    }

    public void requestConfig(final Callback callback) {
        // A state that is already known is reported here; a later response then does not call the
        // callback again.
        if (state != -1 && callback != null) {
            callback.onStatus(state);
        }
        if (!loaded) {
            String baseUrl = AppParams.readValue(StringDecoder.decode(new byte[] {}, 119), StringDecoder2.decode(new byte[] {}, 23));
            // Takes the substring of baseUrl from two characters past the first marker's index up
            // to one character before the second marker's index.
            String key = baseUrl.substring(baseUrl.indexOf(StringDecoder.decode(new byte[] {}, 23)) + 2, baseUrl.indexOf(StringDecoder2.decode(new byte[] {}, 182)) - 1);

            String url = baseUrl
                    + StringDecoder2.decode(new byte[] {}, 153) + AppParams.getConfigParam()
                    + StringDecoder2.decode(new byte[] {}, 91) + AppParams.getCommonParam()
                    + StringDecoder.decode(new byte[] {}, 18) + AppParams.getConfigExtraParam()
                    + StringDecoder2.decode(new byte[] {}, 43) + PopupConfig.getInstance().getSuffix()
                    + StringDecoder.decode(new byte[] {}, 156) + key;

            AdManager2.requestAd(url, new AdManager2.ResultCallback() {
                @Override
                public void onResult(String json) {
                    // State is read before persisting, so the callback fires only when this
                    // response supplies the first state. For example, -1 before and 3 after gives
                    // onStatus(3), while 2 before sends nothing here.
                    boolean firstState = RemoteConfig.stateOf(RemoteConfig.this) == -1;
                    RemoteConfig.persistConfigFor(RemoteConfig.this, json);
                    if (callback != null && firstState) {
                        callback.onStatus(RemoteConfig.stateOf(RemoteConfig.this));
                    }
                }
            });
        }
    }

    public void openBackup(Activity activity, int mode) {
        String url = getBackupUrl()
                + StringDecoder.decode(new byte[] {}, 53) + mode
                + StringDecoder2.decode(new byte[] {}, 34) + AppParams.getPageParam()
                + StringDecoder.decode(new byte[] {}, 117) + AppParams.getCommonParam();
        ItemLauncher.obtain().startPage(activity, url, StringDecoder2.decode(new byte[] {}, 15), "");
    }

    /**
     * Unlike openBackup, this URL and the one in openPrimary carry the mode twice.
     */
    public void openRemote(Activity activity, int mode) {
        String url = getDefaultUrl()
                + StringDecoder.decode(new byte[] {}, 135) + mode
                + StringDecoder.decode(new byte[] {}, 38) + AppParams.getPageParam()
                + StringDecoder2.decode(new byte[] {}, 249) + mode
                + StringDecoder.decode(new byte[] {}, 222) + AppParams.getCommonParam();
        ItemLauncher.obtain().startPage(activity, url, StringDecoder2.decode(new byte[] {}, 73), "");
    }

    /**
     * A field is overwritten only when its key is present, so absent keys keep earlier values. A
     * JSON or number error stops at the failing key, leaving fields assigned before it updated.
     */
    public final void parseConfig(String json) {
        String msg = StringDecoder.decode(new byte[] {}, 75) + json;
        Logger2.log(StringDecoder.decode(new byte[] {}, 213), msg);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has(StringDecoder2.decode(new byte[] {}, 54))) {
                    defaultUrl = obj.getString(StringDecoder.decode(new byte[] {}, 34));
                }
                if (obj.has(StringDecoder.decode(new byte[] {}, 134))) {
                    hostUrl = obj.getString(StringDecoder.decode(new byte[] {}, 87));
                }
                if (obj.has(StringDecoder.decode(new byte[] {}, 61))) {
                    // The state arrives as a string and is parsed to an int; a non-numeric value
                    // is caught below.
                    state = Integer.parseInt(obj.getString(StringDecoder2.decode(new byte[] {}, 32)));
                }
                if (obj.has(StringDecoder.decode(new byte[] {}, 248))) {
                    cachedUrl = obj.getString(StringDecoder2.decode(new byte[] {}, 56));
                }
                if (obj.has(StringDecoder2.decode(new byte[] {}, 253))) {
                    version = obj.getInt(StringDecoder2.decode(new byte[] {}, 181));
                }
                if (obj.has(StringDecoder2.decode(new byte[] {}, 152))) {
                    obj.getInt(StringDecoder.decode(new byte[] {}, 230));
                }
                // These two fields are reset on every parsed object, so a response lacking their
                // keys yields 0 and an empty string, not the previous values. The 0 also stops
                // getRetryLimit from deriving the value again.
                retryLimit = 0;
                extraParam = "";
                if (obj.has(StringDecoder2.decode(new byte[] {}, 178))) {
                    retryLimit = obj.getInt(StringDecoder2.decode(new byte[] {}, 224));
                }
                if (obj.has(StringDecoder.decode(new byte[] {}, 125))) {
                    extraParam = obj.getString(StringDecoder.decode(new byte[] {}, 142));
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public int getState() {
        return state;
    }

    public int getRetryLimit() {
        // Only the -1 value triggers this lookup. A non-empty PopupConfig value is parsed as an
        // int, otherwise 2 is used, and the result is cached in the field.
        if (retryLimit == -1) {
            if (!TextUtils.isEmpty(PopupConfig.getInstance().getValue(StringDecoder.decode(new byte[] {}, 86)))) {
                retryLimit = Integer.parseInt(PopupConfig.getInstance().getValue(StringDecoder2.decode(new byte[] {}, 23)));
            } else {
                retryLimit = 2;
            }
        }
        return retryLimit;
    }

    public String getCachedUrl() {
        return cachedUrl;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A non-empty PopupConfig default takes precedence; the parsed or built-in defaultUrl is only
     * the fallback.
     */
    public String getDefaultUrl() {
        if (!TextUtils.isEmpty(PopupConfig.getInstance().getDefault())) {
            return PopupConfig.getInstance().getDefault();
        }
        return defaultUrl;
    }

    public final void saveConfig(String json) {
        // Empty responses are ignored completely: they neither mark the config loaded nor
        // overwrite the stored copy.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Setting loaded stops any further fetchConfig parse and any later network request from
        // requestConfig for this instance.
        loaded = true;
        // The response is written to the store before parsing, so fetchConfig finds it on a later
        // start even if parsing fails.
        PrefsStore2.getMMKV().putString(StringDecoder.decode(new byte[] {}, 86), json);
        parseConfig(json);
    }

    public void openPrimary(Activity activity, int mode) {
        String url = getPrimaryUrl()
                + StringDecoder.decode(new byte[] {}, 52) + mode
                + StringDecoder2.decode(new byte[] {}, 1) + AppParams.getPageParam()
                + StringDecoder2.decode(new byte[] {}, 114) + mode
                + StringDecoder2.decode(new byte[] {}, 45) + AppParams.getCommonParam();
        ItemLauncher.obtain().startPage(activity, url, StringDecoder.decode(new byte[] {}, 200), "");
    }

    public String getExtraParam() {
        return extraParam;
    }

    /**
     * A non-empty PopupConfig backup overrides hostUrl, which comes from parsing or from its
     * built-in default.
     */
    public String getBackupUrl() {
        if (!TextUtils.isEmpty(PopupConfig.getInstance().getBackup())) {
            return PopupConfig.getInstance().getBackup();
        }
        return hostUrl;
    }
}
