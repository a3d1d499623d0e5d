/*
 * Fits AnalyticsPlugin's overrides onto abstract hooks. init returns isSupported, event goes to
 * onEventWithData, and the two pay overloads go to onPay and onPayItem. onCreate, onResume and
 * onPause go to the matching onActivity hooks. Subclasses supply the hooks; onCustomEvent is the
 * only hook with a body, and that body is empty.
 */
package analytics.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.ui.plugin.AnalyticsPlugin;

// The analytics host's plug-in role under this module's own hook names.
public abstract class ModuleHooks extends AnalyticsPlugin {

    public abstract boolean isSupported(Context context);

    public abstract void onConfigure(Context context, String tag);

    public abstract void onEventWithData(Context context, String eventId, java.util.HashMap<String, String> params);

    /**
     * The empty default means subclasses override this only when they handle custom events.
     */
    public void onCustomEvent(Context context, String eventId, java.util.HashMap<String, String> params) {}

    public abstract void onSetUserProperty(Context context, String key, String value);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onPayItem(double money, String item, int amount, double price, int source);

    public abstract void onActivityCreate(Activity activity);

    public abstract void onActivityStart(Activity activity);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityPause(Activity activity);

    public abstract void onPay(double money, double coins, int source);
    /**
     * Whether the plug-in starts depends entirely on isSupported; no other setup happens here.
     */
    @Override
    public boolean init(Context context) {
        return isSupported(context);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        onEventWithData(context, eventId, params);
    }

    /**
     * Arguments pass by position, so coins lands in onPay's first parameter and money in its
     * second.
     */
    @Override
    public void pay(double coins, double money, int source) {
        onPay(coins, money, source);
    }

    /**
     * Arguments pass by position, so coins fills onPayItem's first parameter.
     */
    @Override
    public void pay(double coins, String item, int amount, double price, int source) {
        onPayItem(coins, item, amount, price, source);
    }

    @Override
    public void onCreate(Activity activity) {
        onActivityCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        onActivityResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        onActivityPause(activity);
    }
}
