/*
 * Groups every call an analytics plug-in can receive from its host: app and activity lifecycle,
 * named events, currency and item flows, level progress, page views, account sign-in, crash and
 * real-time uploads, and tracking parameters.
 */
package app.ui.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * A plug-in of the analytics host (com.talmetec.core.AnalyticsManager), loaded by class name.
 * Each call the host fans out does nothing unless the plug-in overrides it.
 */
public abstract class AnalyticsPlugin {
    /**
     * Returns true unless overridden, so a subclass that needs no setup reports success without
     * writing any code.
     */
    public boolean init(Context context) {
        return true;
    }

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String label) {
    }

    /**
     * Overloads of event take an id alone, an id with a label, or an id with a String-valued map.
     */
    public void event(Context context, String eventId, HashMap<String, String> params) {
    }

    /**
     * Same as the map form of event, with an extra integer value attached.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    public void pay(double coins, double money, int source) {
    }

    /**
     * Unlike the pay above, this form also names the item, the amount and the unit price.
     */
    public void pay(double coins, String item, int amount, double price, int source) {
    }

    public void buy(String item, int amount, double price) {
    }

    public void use(String item, int amount, double price) {
    }

    public void bonus(double coins, int source) {
    }

    public void bonus(String item, int amount, double price, int source) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String score) {
    }

    public void failLevel(String level, String score) {
    }

    public void setPlayerLevel(int level) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    /**
     * One overload takes only the unique id; the other also takes the provider.
     */
    public void profileSignIn(String uniqueId) {
    }

    public void profileSignIn(String provider, String uniqueId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    /**
     * These two uploads take Object-valued maps, unlike the String-valued maps of the event calls.
     */
    public void crashUpload(String eventId, HashMap<String, Object> params) {
    }

    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    /**
     * Receives the GL10 handle of the game's OpenGL rendering context.
     */
    public void setOpenGLContext(GL10 gl) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String customTag) {
    }
}
