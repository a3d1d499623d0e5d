package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.channel.base.ChannelPlugin;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import app.config.loader.UiHandler;
import app.ui.task.model.FullScreenAdManager;

/**
 * The core the game calls: hosts the channel plug-in (created at the app's start, set up once the consent gate is
 * passed), forwards the activity lifecycle to it, hands the game's pay and exit to it and its results to the game.
 */
public class SdkCore implements Application.ActivityLifecycleCallbacks {
    /** The channel plug-in this build ships. */
    public static final String PLUGIN_CLASS = "com.branefen.XiaomiSdkPlugin";
    private static final String TAG = "SdkCore";
    private static final SdkCore instance = new SdkCore();

    private Application application;
    private ChannelPlugin plugin;
    private boolean started;
    private GameCallback callback;
    private final List<Activity> activities = new ArrayList<>();

    /** What the SDK answers the game. */
    public interface GameCallback {
        void onResult(String what, int code, String message);
    }

    public static SdkCore getInstance() {
        return instance;
    }

    public void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        started = false;
        app.registerActivityLifecycleCallbacks(this);
        try {
            plugin = (ChannelPlugin) Class.forName(PLUGIN_CLASS).newInstance();
        } catch (Exception e) {
            Logger2.log(TAG, "no channel plug-in: " + e);
        }
    }

    public ChannelPlugin getPlugin() {
        return plugin;
    }

    public void setGameCallback(GameCallback callback) {
        this.callback = callback;
    }

    /** The consent gate was passed: sets the plug-in up, once. */
    public void onConsent() {
        if (plugin == null || started) {
            return;
        }
        started = true;
        if (!plugin.init(application)) {
            tellGame("init", 1, plugin.getChannelName());
        }
    }

    public void onInit(ChannelPlugin plugin) {
        tellGame("init", 0, plugin.getChannelName());
    }

    public void pay(Activity activity, TrackInfo track) {
        plugin.pay(activity, track);
    }

    public void onPayResult(TrackInfo track) {
        tellGame("pay " + track.getCpOrderId(), track.getStatusCode(), track.getStatusMessage());
    }

    /** The game's exit: runs the exit callback the plug-in set. */
    public void exit() {
        FullScreenAdManager.getInstance().openExitGame();
    }

    /** A value from the app's settings (the manifest's meta-data), or null. */
    public String getValue(String key) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Runs the end of the process once the activities had time to finish. */
    public void killProcessLater(Runnable kill) {
        UiHandler.postDelayed(kill, 500L);
    }

    /** Finishes every activity of the app. */
    public void exitNow() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void tellGame(String what, int code, String message) {
        Logger2.log(TAG, what + " " + code + " " + message);
        if (callback != null) {
            callback.onResult(what, code, message);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (plugin != null) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (plugin != null) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (plugin != null) {
            plugin.onDestroy(activity);
        }
    }
}
