/*
 * Passes a host activity's lifecycle callbacks to a LifecycleRegistry and to ActivityHooks, and
 * gathers deeplink parameters from incoming intents. onCreate, onStart, onResume, onPause, onStop
 * and onDestroy each move the registry to the matching state. onResume and onNewIntent also pass
 * an intent to handleDeeplink. handleDeeplink acts only on intents aimed at the configured entry
 * activity, and merges their extras and URI query parameters into one string map for AdManager2.
 * maybeShowAd shows the full-screen ad on a change unless the hide flag equals 1.
 */
package app.deeplink;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import sdk.core.ad.fullscreen.FullScreenAd;
import sdk.core.internal.platform.activity.ActivityFlags;
import sdk.core.internal.platform.activity.ActivityHooks;
import sdk.core.internal.platform.entry.HostConfig;
import com.xiaomi.onetrack.util.Logger2;

public class FullScreenAdManager {

    /**
     * This is the state returned by getRegistry, and it is tied to the owner given to the
     * constructor.
     */
    public LifecycleRegistry registry;

    public FullScreenAdManager(LifecycleOwner lifecycleOwner){
        this.registry = new LifecycleRegistry(lifecycleOwner);
    }

    public Lifecycle getRegistry(){
        return registry;
    }

    public void onStop(){
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onStart(){
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger2.log(StringDecoder.decode(new byte[]{}, 136),
                StringDecoder.decode(new byte[]{}, 82));
    }

    public void onRestart(){
    }

    /**
     * DeepLink 처리
     */
    public final void handleDeeplink(Intent intent) {
        if (intent == null) { return; }

        // 대상 액티비티인지 확인
        ComponentName componentName = intent.getComponent();
        boolean isSplash = false;
        if (componentName != null) {
            String className = componentName.getClassName();

            // This is a substring match, so any component class name that contains the entry
            // activity name qualifies. Intents without an explicit component leave isSplash false
            // and are ignored.
            if (className.contains(HostConfig.getInstance().getEntryActivityName())) {
                isSplash = true;
            }
        }

        if (!isSplash) {
            return;  // 대상 액티비티가 아닌 경우 처리하지 않음
        }

        Bundle extras = intent.getExtras();
        if (extras == null) { return; }

        // Extras are added first, so a URI query parameter with the same key later overwrites the
        // value taken from the extras.
        HashMap<String, String> paramMap = new HashMap<>();

        for (String key : extras.keySet()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 68),
                    StringDecoder.decode(new byte[]{}, 35) + key + StringDecoder.decode(new byte[]{}, 160) + extras.get(key));

            Object value = extras.get(key);
            // Null extras are skipped, and every other value is turned into a string. For example,
            // a Long 42 becomes "42" and a Boolean true becomes "true".
            if (value != null) {

                if (value instanceof String) {
                    paramMap.put(key, extras.getString(key));
                } else if (value instanceof Long) {
                    paramMap.put(key, String.valueOf(extras.getLong(key)));
                } else if (value instanceof Integer) {
                    paramMap.put(key, String.valueOf(extras.getInt(key)));
                } else if (value instanceof Boolean) {
                    paramMap.put(key, String.valueOf(extras.getBoolean(key)));
                } else {
                    paramMap.put(key, String.valueOf(extras.get(key)));
                }
            }
        }

        Uri uri = intent.getData();
        if (uri != null) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String queryParam : queryParameterNames) {
                // getQueryParameter returns the first value of a repeated name, so "?a=1&a=2"
                // stores "1".
                String param = uri.getQueryParameter(queryParam);
                paramMap.put(queryParam, param);

                Logger2.log(TextDecoder.decode(new byte[]{}, 119),
                        TextDecoder.decode(new byte[]{}, 254) + queryParam + TextDecoder.decode(new byte[]{}, 178) + param);
            }
        }

        // AdManager2 is called only if at least one parameter was collected.
        if (paramMap.size() > 0) {
            AdManager2.getInstance().setDeeplinkParams(paramMap);
        }
    }

    public void onPause(Activity activity){
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityHooks.onPause(activity);
    }

    public void onDestroy() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void maybeShowAd(boolean changed) {
        int hideAdFlag = AdManager2.getInstance().getHideAdFlag();

        // An ad needs both a change and a hide flag other than 1, so flag values 0 or 2 still show
        // it.
        if (changed && hideAdFlag != 1) {
            FullScreenAd.getInstance().show();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityHooks.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState, Activity activity){
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityHooks.onCreate(activity);
        ActivityFlags.setFlag(4);
        // handleDeeplink reads the entry activity name from HostConfig, so onCreate should run
        // before onResume or onNewIntent.
        HostConfig.getInstance().init(activity);
    }

    public void onNewIntent(Activity activity, Intent intent){
        ActivityHooks.onNewIntent(activity, intent);
        Logger2.log(TextDecoder.decode(new byte[]{}, 48),
                StringDecoder.decode(new byte[]{}, 91) + intent);

        // A new intent is handled right away, without waiting for the next resume.
        handleDeeplink(intent);
    }

    public void onResume(Activity activity){
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityHooks.onResume(activity);

        Logger2.log(StringDecoder.decode(new byte[]{}, 146),
                TextDecoder.decode(new byte[]{}, 55));

        // The activity's current intent is handled on every resume, so the same parameters may be
        // passed to AdManager2 repeatedly.
        handleDeeplink(activity.getIntent());
    }

}
